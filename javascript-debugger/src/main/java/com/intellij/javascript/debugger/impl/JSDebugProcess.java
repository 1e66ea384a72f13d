/*
 * Runs a JavaScript debug session over a BrowserConnection: it ties connection status to the
 * session's lifecycle, maps IDE files to remote script URLs and back, and translates breakpoints
 * and stack positions through source maps. A breakpoint goes from setBreakpointRequested through
 * getRawLocations and processMappingsInLine. That walk visits scripts through the subclass's
 * forEachScript and keeps the earliest mapping on each generated line, and the result is handed to
 * the line breakpoint manager. The reverse direction, from a script position back to a source
 * file, goes through getSourceInfo, which reads a script's source map and falls back through
 * several file lookups. Subclasses supply the script list and assign lineBreakpointHandler and
 * breakpointHandlers; runToPosition and setBreakpointRequested assert that the line handler is
 * set.
 */
package com.intellij.javascript.debugger.impl;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.icons.AllIcons;
import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.javascript.debugger.JSDebuggerBundle;
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder;
import com.intellij.javascript.debugger.execution.RemoteUrlMappingBean;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.intellij.util.containers.ObjectIntHashMap;
import com.intellij.util.io.socketConnection.ConnectionStatus;
import com.intellij.util.io.socketConnection.SocketConnectionListener;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.ui.XDebugTabLayouter;
import com.intellij.xml.util.HtmlUtil;
import com.jetbrains.javascript.debugger.FileUrlMapper;
import com.jetbrains.javascript.debugger.JavaScriptSmartStepIntoHandler;
import com.jetbrains.javascript.debugger.LineBreakpointHandler;
import com.jetbrains.javascript.debugger.Location;
import com.jetbrains.javascript.debugger.actions.ToggleExceptionBreakpointAction;
import com.jetbrains.javascript.debugger.scripts.ScriptManager;
import com.jetbrains.javascript.debugger.scripts.Scripts;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TObjectProcedure;

import java.util.Collections;
import java.util.List;

import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.Script;
import org.jetbrains.debugger.SourceInfo;
import org.jetbrains.debugger.connection.BrowserConnection;
import org.jetbrains.debugger.sourcemap.MappingEntry;
import org.jetbrains.debugger.sourcemap.SourceMap;
import org.jetbrains.debugger.sourcemap.SourceResolver;
import org.jetbrains.io.LocalFileFinder;

@SuppressWarnings("UnusedDeclaration")
public abstract class JSDebugProcess<C extends BrowserConnection> extends XDebugProcess implements Disposable {
  protected static final Logger LOG = Logger.getInstance(JSDebugProcess.class);

  /**
   * One provider instance per process, returned by getEditorsProvider.
   */
  private final JSDebuggerEditorsProvider editorsProvider = new JSDebuggerEditorsProvider();

  /**
   * Maps local files to their remote URLs and back; used both for setting breakpoints and for
   * resolving script positions to files.
   */
  protected final DebuggableFileFinder finder;
  protected final ExecutionResult executionResult;

  protected final RemoteUrlMappingHelper remoteUrlMappingHelper;
  protected final ScriptManager scriptManager;
  /**
   * Left to subclasses to assign; updateRemoteUrlMappings does nothing while it is null, and
   * runToPosition and setBreakpointRequested assert it is set.
   */
  @Nullable
  protected LineBreakpointHandler lineBreakpointHandler;
  /**
   * Returned unchanged by getBreakpointHandlers, so it holds whatever array the subclass assigned.
   */
  protected XBreakpointHandler<?>[] breakpointHandlers;

  protected final C connection;
  /**
   * Only stored and returned here; nothing in this class reads it.
   */
  private boolean elementsInspectorEnabled;

  /**
   * Created at the end of the constructor and replaceable through setLayouter; createTabLayouter
   * returns whichever layouter is current.
   */
  private XDebugTabLayouter myLayouter;
  private final JavaScriptSmartStepIntoHandler smartStepIntoHandler;

  protected JSDebugProcess(@NotNull XDebugSession session,
                           @NotNull DebuggableFileFinder finder,
                           @NotNull JavaScriptSmartStepIntoHandler smartStepIntoHandler,
                           @Nullable ExecutionResult executionResult,
                           C connection) {
    super(session);

    this.connection = connection;
    // The listener is registered with this process as its parent disposable, so disposing the
    // process through stop also removes it.
    this.connection.addListener(new SocketConnectionListener() {
      @Override
      public void statusChanged(@NotNull ConnectionStatus status) {
        // A dropped connection ends the whole session; any other status change only rebuilds the
        // session views.
        if (status == ConnectionStatus.DISCONNECTED) {
          getSession().stop();
        }
        else {
          getSession().rebuildViews();
        }
      }
    }, this);

    // finder and executionResult are assigned before the helpers below are created, so helpers
    // constructed with this can already reach them.
    this.smartStepIntoHandler = smartStepIntoHandler;
    this.finder = finder;
    this.executionResult = executionResult;

    remoteUrlMappingHelper = new RemoteUrlMappingHelper(this);
    scriptManager = new ScriptManager(this);

    if (LOG.isDebugEnabled()) {
      LOG.debug("FileFinder: " + this.finder);
    }

    myLayouter = new JSDebugTabLayouter(JSDebugProcess.this);
  }

  @NotNull
  public final C getConnection() {
    return connection;
  }

  @Override
  public final XSmartStepIntoHandler<?> getSmartStepIntoHandler() {
    return smartStepIntoHandler;
  }

  @NotNull
  public final XBreakpointHandler<?>[] getBreakpointHandlers() {
    return breakpointHandlers;
  }

  /**
   * Subclasses decide which scripts are visited. processMappingsInLine returns false from the
   * processor to stop the walk once a script's map has handled the requested line.
   */
  public abstract void forEachScript(@NotNull Processor<Script> processor);

  @NotNull
  @Override
  public XDebuggerEditorsProvider getEditorsProvider() {
    return editorsProvider;
  }

  @NotNull
  public RemoteUrlMappingHelper getRemoteUrlMappingHelper() {
    return remoteUrlMappingHelper;
  }

  @NotNull
  public DebuggableFileFinder getFinder() {
    return finder;
  }

  @NotNull
  public ScriptManager getScriptManager() {
    return scriptManager;
  }

  /**
   * Scripts created from eval are always treated as debuggable; any other file depends on the
   * finder's answer for the session's project.
   */
  public boolean isDebuggable(@NotNull VirtualFile file) {
    return file instanceof EvalScriptVirtualFile || finder.isDebuggable(file, getSession().getProject());
  }

  @Nullable
  public abstract Url getCurrentLocationUrl();

  /**
   * Does nothing until a line breakpoint handler exists. Only a RemoteDebuggingFileFinder accepts
   * mappings, and breakpoints are re-sent only when its update returns true.
   */
  public void updateRemoteUrlMappings(@NotNull List<RemoteUrlMappingBean> mappings) {
    if (lineBreakpointHandler == null) {
      return;
    }

    DebuggableFileFinder finder = getFinder();
    if (finder instanceof RemoteDebuggingFileFinder  && ((RemoteDebuggingFileFinder)finder).updateRemoteUrlMapping(mappings)) {
      lineBreakpointHandler.getManager().updateAllBreakpoints();
    }
  }

  public final void runToPosition(@NotNull XSourcePosition position) {
    // With assertions disabled, a missing handler fails on the next line instead.
    assert lineBreakpointHandler != null;
    lineBreakpointHandler.getManager().runToLocation(position);
  }

  public void stop() {
    // Disposal also unregisters the connection listener added in the constructor; dispose itself
    // is empty here.
    Disposer.dispose(this);
  }

  @Override
  public void dispose() {
  }

  public void onViewSettingsChanged() {
  }

  public void onSteppingFiltersChanged() {
  }

  public String getCurrentStateMessage() {
    return getConnection().getState().getMessage();
  }

  @Nullable
  @Override
  public HyperlinkListener getCurrentStateHyperlinkListener() {
    return getConnection().getState().getMessageLinkListener();
  }

  @NotNull
  @Override
  public XDebugTabLayouter createTabLayouter() {
    return myLayouter;
  }

  public void setLayouter(@NotNull XDebugTabLayouter layouter) {
    myLayouter = layouter;
  }

  protected final ProcessHandler doGetProcessHandler() {
    // Returns null when the process was created without an execution result.
    return executionResult == null ? null : executionResult.getProcessHandler();
  }

  @Override
  @NotNull
  public ExecutionConsole createConsole() {
    // Uses the execution's own console when there is one, otherwise the session's default console.
    if (executionResult != null) {
      return executionResult.getExecutionConsole();
    }
    return super.createConsole();
  }

  @Override
  public void registerAdditionalActions(@NotNull DefaultActionGroup leftToolbar, @NotNull DefaultActionGroup topToolbar) {
    leftToolbar.add(new ToggleExceptionBreakpointAction());
  }

  @Nullable
  public List<Location> getBreakpointRawLocation(XLineBreakpoint<?> breakpoint) {
    XSourcePosition position = breakpoint.getSourcePosition();
    return position == null ? null : getRawLocations(finder.getRemoteUrls(position.getFile()), position);
  }

  /**
   * When onlySourceMappedBreakpoints is true, a breakpoint whose line has no source-map mapping is
   * reported to the handler and then not set at all.
   */
  public void setBreakpointRequested(@NotNull XLineBreakpoint<?> breakpoint, boolean onlySourceMappedBreakpoints) {
    assert lineBreakpointHandler != null;

    XSourcePosition position = breakpoint.getSourcePosition();
    // With no resolvable position, the breakpoint's stored URL and line are read under a read
    // action and used directly as the raw location, without any source-map translation.
    if (position == null) {
      String url;
      int line;
      final AccessToken token = ReadAction.start();
      try {
        //noinspection deprecation
        url = breakpoint.getFileUrl();
        line = breakpoint.getLine();
      }
      finally {
        token.finish();
      }

      Url breakpointUrl = getBreakpointFileUrl(url);
      // An unparseable URL leaves the breakpoint unset.
      if (breakpointUrl != null) {
        lineBreakpointHandler.getManager().setBreakpoint(breakpoint, new Location(breakpointUrl, line));
      }
      return;
    }

    VirtualFile file = position.getFile();

    // Subclasses that return true from filesOnlyInLocalFileSystem silently skip breakpoints in
    // non-local files.
    if (filesOnlyInLocalFileSystem() && !file.isInLocalFileSystem()) {
      return;
    }

    // Validation only changes how the breakpoint is shown and may raise a notification; the code
    // below still tries to set it.
    validateBreakpoint(breakpoint, file);

    List<Url> urls = finder.getRemoteUrls(file);

    List<Location> locations = getRawLocations(urls, position);
    // An empty list means no script's source map covers this file line, so the breakpoint falls
    // back to the file's first remote URL with the IDE line.
    if (locations.isEmpty()) {
      lineBreakpointHandler.sourceMapNotFound(breakpoint);
      if (onlySourceMappedBreakpoints) {
        return;
      }

      int line = position.getLine();
      // For inline HTML scripts in browsers without absolute inline-script lines the line is made
      // relative to the enclosing script tag. A breakpoint on file line 12, inside a script tag
      // starting on line 10, becomes line 2.
      if (!isInlineScriptAndHasAbsoluteOffset(file)) {
        PsiFile psiFile = PsiManager.getInstance(getSession().getProject()).findFile(file);
        Document document = FileDocumentManager.getInstance().getDocument(file);
        // The line-count check keeps getLineStartOffset from being asked for a line past the end
        // of the document.
        if (psiFile != null && document != null && document.getLineCount() > line) {
          XmlTag scriptTag = PsiTreeUtil.getParentOfType(psiFile.findElementAt(document.getLineStartOffset(position.getLine())), XmlTag.class);
          if (scriptTag != null && HtmlUtil.isScriptTag(scriptTag)) {
            line -= document.getLineNumber(scriptTag.getTextOffset());
          }
        }
      }
      locations = Collections.singletonList(new Location(urls.get(0), line));
    }

    // Only the first collected location is sent, even when the source line maps to several
    // generated lines.
    lineBreakpointHandler.getManager().setBreakpoint(breakpoint, locations.get(0));
  }

  /**
   * True only for HTML files when the connected browser is in the CHROME family and its name is
   * not the one excluded by the case-insensitive check; with no known browser it is false, so the
   * line is made relative to the script tag.
   */
  protected boolean isInlineScriptAndHasAbsoluteOffset(@NotNull VirtualFile file) {
    final WebBrowser browser = connection.getBrowser();
    // Chrome inline script has absolute line number, so, start line offset should be not added
    return browser != null && HtmlUtil.isHtmlFile(file) && browser.getFamily() == BrowserFamily.CHROME && !browser.getName().equalsIgnoreCase("Dartium");
  }

  /**
   * Default lets breakpoints be set in files from any file system; see the check in
   * setBreakpointRequested.
   */
  public boolean filesOnlyInLocalFileSystem() {
    return false;
  }

  @Nullable
  @SuppressWarnings("UnusedParameters")
  protected Url getBreakpointFileUrl(@NotNull String ideaUrl) {
    return Urls.parseFromIdea(ideaUrl);
  }

  /**
   * Marks a non-debuggable file's breakpoint with the invalid icon and the missing-remote-URL
   * message; the notification is raised only when the finder asks for it for that file.
   */
  private void validateBreakpoint(XLineBreakpoint<?> breakpoint, VirtualFile file) {
    if (!isDebuggable(file)) {
      getSession().updateBreakpointPresentation(breakpoint, AllIcons.Debugger.Db_invalid_breakpoint,
                                                JSDebuggerBundle.message("error.message.remote.url.is.not.specified"));

      if (finder.showNonDebuggableFileNotification(file)) {
        remoteUrlMappingHelper.fireNonDebuggableFileNotification(file);
      }
    }
  }

  @Nullable
  public VirtualFile findFile(@NotNull Script script) {
    return findFile(script.getUrl());
  }

  @Nullable
  public VirtualFile findFile(@NotNull Url url) {
    return finder.findFile(url, getSession().getProject());
  }

  /**
   * @param line first line is 0
   */
  @Nullable
  public SourceInfo getSourceInfo(@Nullable String functionName, @NotNull String scriptUrl, int line, int column) {
    return null;
  }

  /**
   * @param line first line is 0
   */
  @Nullable
  public final SourceInfo getSourceInfo(@Nullable String functionName, @NotNull Script script, int line, int column) {
    final SourceMap sourceMap = script.getSourceMap();
    // Without a source map the script's own file is used, and its line passes through
    // correctScriptLine before the position is built.
    if (sourceMap == null) {
      VirtualFile file = findFileOrCreateVm(script);
      return file == null ? null : createSourceInfo(functionName, file, correctScriptLine(file, script, line), column);
    }

    final MappingEntry mapping;
    // A column of -1 is looked up as column 0 of the same line.
    if (column == -1) {
      mapping = sourceMap.getMappings().get(line, 0);
    }
    else {
      mapping = sourceMap.getMappings().get(line, column);
    }
    int sourceIndex = mapping == null ? -1 : mapping.getSource();
    // No mapping, or a mapping without a source, reports the generated position in the script's
    // own file.
    if (sourceIndex == -1) {
      return createSourceInfo(functionName, findFileOrCreateVm(script), line, column);
    }

    final Url source = sourceMap.getSourceResolver().getSource(mapping);
    VirtualFile file = source == null ? null : findFile(source);

    // The fallbacks run in order: the resolver's local file path, then a raw source starting with
    // '.' resolved against the script's folder (for a script at /out/app.js, "./src/a.ts" gives
    // /out/src/a.ts), then the resolved source URL looked up in the virtual file system.
    if (file == null) {
      String localFilePath = sourceMap.getSourceResolver().getLocalFilePath(mapping);
      if (localFilePath != null) {
        file = LocalFileFinder.findFile(localFilePath);
      }
      else {
        String rawSource = sourceMap.getSourceResolver().getRawSource(mapping);
        if (!StringUtil.isEmpty(rawSource) && rawSource.charAt(0) == '.') {
          VirtualFile scriptFile = findFile(script);
          if (scriptFile != null) {
            file = scriptFile.getParent().findFileByRelativePath(rawSource);
          }
        }
        else if (source != null) {
          file = VirtualFileManager.getInstance().findFileByUrl(source.toExternalForm());
        }
      }

      // When every lookup fails, the script's remote file is shown at the generated line and
      // column rather than at the mapped source position.
      if (file == null) {
        LOG.warn("Cannot find source file " + source + ", script " + script.getUrl());
        file = Scripts.findRemoteFile(script, script.getUrl());
        return file == null ? null : createSourceInfo(functionName, file, line, column);
      }
    }
    return createSourceInfo(ObjectUtils.chooseNotNull(mapping.getName(), functionName), file, mapping.getSourceLine(), mapping.getSourceColumn());
  }

  /**
   * @param line first line is 0
   */
  protected int correctScriptLine(@NotNull VirtualFile file, @NotNull Script script, int line) {
    return line;
  }

  @Nullable
  private VirtualFile findFileOrCreateVm(@NotNull Script script) {
    VirtualFile file = findFile(script);
    return file == null ? Scripts.findRemoteFile(script, script.getUrl()) : file;
  }

  /**
   * @param line first line is 0
   */
  public SourceInfo createSourceInfo(@Nullable String functionName, @Nullable VirtualFile file, int line, int column) {
    return SourceInfo.create(normalizeMemberName(functionName),
                             XDebuggerUtil.getInstance().createPosition(file, line),
                             column);
  }

  @Contract("null -> null; !null -> !null")
  public String normalizeMemberName(@Nullable String functionName) {
    return "(anonymous function)".equals(functionName) ? "" : functionName;
  }

  @Nullable
  public VirtualFile findFileOrAny(@NotNull Url url) {
    final VirtualFile file = findFile(url);
    return file == null ? VirtualFileManager.getInstance().findFileByUrl(url.toExternalForm()) : file;
  }

  public boolean isElementsInspectorEnabled() {
    return elementsInspectorEnabled;
  }

  public void setElementsInspectorEnabled(boolean elementsInspectorEnabled) {
    this.elementsInspectorEnabled = elementsInspectorEnabled;
  }

  @Nullable
  public Runnable createPageReloadTask() {
    return null;
  }

  @NotNull
  public List<Location> getRawLocations(@NotNull List<Url> sourceUrls, @NotNull XSourcePosition sourcePosition) {
    //noinspection ConstantConditions
    return getRawLocations(sourceUrls, sourcePosition.getFile(), sourcePosition.getLine());
  }

  @NotNull
  public List<Location> getRawLocations(@NotNull List<Url> sourceUrls, @NotNull VirtualFile sourceFile, int sourceLine) {
    MySourceEntriesProcessor processor = new MySourceEntriesProcessor();
    processMappingsInLine(sourceUrls, sourceFile, sourceLine, processor);
    // Null means the processor never received an entry, so no script maps this line.
    if (processor.lineToFirstMapping == null) {
      return Collections.emptyList();
    }

    final List<Location> locations = new SmartList<Location>();
    processor.lineToFirstMapping.forEachValue(new TObjectProcedure<MappingEntry>() {
      @Override
      public boolean execute(MappingEntry mapping) {
        // The script is still set here because processMappingsInLine clears it only for scripts
        // whose map did not handle the line.
        locations.add(new Location(processor.getScript().getUrl(), mapping.getGeneratedLine(), mapping.getGeneratedColumn()));
        return true;
      }
    });
    return locations;
  }

  /**
   * Carries the script and source map whose entries are being fed to process, so a subclass can
   * read them from inside process.
   */
  public abstract static class SourceEntriesProcessor implements Processor<MappingEntry> {
    private Script script;
    private SourceMap map;

    public Script getScript() {
      return script;
    }

    public SourceMap getMap() {
      return map;
    }
  }

  /**
   * Stops at the first script whose source map reports that it handled the line; entryProcessor
   * keeps that script and map afterwards.
   */
  public void processMappingsInLine(@NotNull List<Url> sourceUrls,
                                    @NotNull final VirtualFile sourceFile,
                                    int sourceLine,
                                    @NotNull final SourceEntriesProcessor entryProcessor) {
    // The resolver is computed at most once and only if a source map asks for it; the first
    // FileUrlMapper extension that returns a resolver for the file wins, and the value is null
    // when none does.
    final NullableLazyValue<SourceResolver.Resolver> resolverLazyValue = new NullableLazyValue<SourceResolver.Resolver>() {
      @Nullable
      @Override
      protected SourceResolver.Resolver compute() {
        for (FileUrlMapper mapper : FileUrlMapper.EP_NAME.getExtensions()) {
          final FileUrlMapper.SourceResolver resolver = mapper.createSourceResolver(sourceFile, getSession().getProject());
          if (resolver != null) {
            return new SourceResolver.Resolver() {
              @Override
              public int resolve(@NotNull ObjectIntHashMap<Url> sources) {
                return resolver.resolve(sources, getSession().getProject());
              }
            };
          }
        }
        return null;
      }
    };

    forEachScript(new Processor<Script>() {
      @Override
      public boolean process(Script script) {
        SourceMap map = script.getSourceMap();
        if (map == null) {
          // Scripts without a source map are skipped and the walk goes on.
          return true;
        }

        entryProcessor.script = script;
        entryProcessor.map = map;

        // Returning false here ends forEachScript's walk, so the fields stay set for the caller.
        if (map.processMappingsInLine(sourceUrls, sourceLine, entryProcessor, sourceFile, resolverLazyValue)) {
          return false;
        }

        // Cleared so a script whose map did not handle the line is not left attached to the
        // processor.
        entryProcessor.script = null;
        entryProcessor.map = null;
        return true;
      }
    });
  }

  /**
   * Gathers, for each generated line, the mapping entry with the smallest generated column.
   */
  private static class MySourceEntriesProcessor extends SourceEntriesProcessor {
    /**
     * Created lazily on the first entry, so null means nothing was mapped.
     */
    private TIntObjectHashMap<MappingEntry> lineToFirstMapping;

    @Override
    public boolean process(MappingEntry mapping) {
      if (lineToFirstMapping == null) {
        lineToFirstMapping = new TIntObjectHashMap<MappingEntry>();
      }
      MappingEntry oldMapping = lineToFirstMapping.get(mapping.getGeneratedLine());
      // A later entry on the same generated line replaces the stored one only when its column is
      // smaller; on an equal column the first entry is kept.
      if (oldMapping == null || oldMapping.getGeneratedColumn() > mapping.getGeneratedColumn()) {
        lineToFirstMapping.put(mapping.getGeneratedLine(), mapping);
      }
      return true;
    }
  }

  /**
   * Empty hook, left for subclasses to override.
   */
  public void consoleCleared() {
  }
}
