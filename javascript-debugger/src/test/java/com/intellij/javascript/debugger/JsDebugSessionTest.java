/*
 * Integration tests that open a real project in a temporary copy of the test page and drive the
 * debugger through a fake extension client and a scripted Vm. openPage gives each test a fresh
 * folder and project. Class-wide setup sets the server port property and closes every open project
 * at the end. Helpers run UI checks on the event dispatch thread, poll for about ten seconds and
 * walk Swing component trees to read lists, text areas and highlight colours.
 */
package com.intellij.javascript.debugger;

import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.idea.Main;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.ecma6.impl.*;
import com.intellij.lang.javascript.psi.impl.*;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.javascript.debugger.execution.JavaScriptDebugConfiguration;
import com.intellij.javascript.debugger.execution.JavascriptDebugConfigurationType;
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder;
import com.intellij.javascript.debugger.execution.RemoteUrlMappingBean;
import com.intellij.javascript.debugger.impl.BrowserDebugProcess;
import com.intellij.notification.EventLog;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerUtil;
import com.jetbrains.browserConnection.BrowserConnectionManager;
import com.jetbrains.browserConnection.ExtensionClient;
import com.jetbrains.javascript.debugger.JavaScriptSmartStepIntoHandler;
import com.jetbrains.javascript.debugger.JavaScriptSmartStepIntoHandler.JSFunctionStepIntoVariant;

import org.jetbrains.debugger.Script;
import org.jetbrains.debugger.SourceInfo;
import org.jetbrains.debugger.Vm;
import org.jetbrains.debugger.connection.BrowserConnection;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import javax.swing.*;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import static com.intellij.lang.javascript.JSTokenTypes.*;
import static com.intellij.lang.javascript.psi.impl.JSElementImpl.leaf;

import static org.junit.Assert.*;

/**
 * A JavaScript debug configuration debugged in a browser connected through the extension; breakpoints and pauses
 * go through the real source map that the TypeScript compiler made for app.js from app.ts and app2.ts (test data
 * "page"). Smart step into on a hand-built tree. The source map inspector on app.js.
 */
public class JsDebugSessionTest {
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();
  private File myDir;
  private Project myProject;

  @BeforeClass
  public static void setUp() {
    // Set once for the whole class, before openPage opens any project.
    System.setProperty("idea.builtin.server.port", "0");
  }

  @AfterClass
  public static void closeProjects() {
    // Tests do not close their projects themselves; this closes all of them once, after the last
    // test.
    for (Project project : ProjectManager.getInstance().getOpenProjects()) ProjectManager.getInstance().closeProject(project);
  }

  @Before
  public void openPage() throws Exception {
    // The six page files from the /page test resources are copied into a fresh folder for each
    // test, so files that a test adds, such as step.tree, do not reach later tests.
    myDir = myTemp.newFolder();
    for (String name : new String[]{"index.html", "app.ts", "app.js", "app.js.map", "plain.js", "app2.ts"}) {
      Files.copy(new File(getClass().getResource("/page/" + name).toURI()).toPath(), new File(myDir, name).toPath());
    }
    myProject = ProjectManager.getInstance().loadAndOpenProject(myDir.getPath());
  }

  private VirtualFile file(String name) {
    // Looks the file up by absolute path inside the test folder; it returns null if the file is
    // not there, and url then fails.
    return LocalFileSystem.getInstance().findFileByPath(myDir + "/" + name);
  }

  private String url(String name) {
    return file(name).getUrl();
  }

  private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    // Polls the condition on the EDT up to 200 times, 50 ms apart, which is about 10 s. It then
    // checks once more, so a success on the last check still passes and a timeout fails with the
    // given message.
    for (int i = 0; i < 200 && !onEdt(condition); i++) Thread.sleep(50);
    assertTrue(what, onEdt(condition));
  }

  @Test
  public void debuggingAConfigurationSetsBreakpointsAndShowsPausesThroughSourceMaps() throws Exception {
    final XDebuggerManager debuggerManager = XDebuggerManager.getInstance(myProject);
    debuggerManager.addLineBreakpoint(file("app.ts"), 6);
    JavaScriptDebugConfiguration configuration = new JavaScriptDebugConfiguration(myProject, JavascriptDebugConfigurationType.getTypeInstance().getFactory(), "page");
    configuration.setUri(url("index.html"));

    // The fake extension announces version 1.0 and the Chrome family; the run can only go ahead
    // once its connection is seen.
    ExtensionClient extension = new ExtensionClient("v=1.0&f=Chrome");
    waitFor("extension connected", BrowserConnectionManager.getInstance()::hasConnections);
    // The first attach answer is an error, so the run is refused and a notification is logged
    // instead of a session starting.
    extension.myAttachAnswer = "\"error\":\"no tab\"";
    ProgramRunnerUtil.executeConfiguration(configuration, DefaultDebugExecutor.EXECUTOR_ID);
    waitFor("refusal logged", () -> !EventLog.getNotifications(myProject).isEmpty());
    JFrame frame = onEdt(() -> Main.show(myProject));
    // The third JList in the main frame is taken as the event log, and its first entry carries the
    // refusal.
    assertEquals("[!] page: The browser refused to debug " + url("index.html"), find(frame, JList.class).get(2).getModel().getElementAt(0));
    onEdt(() -> { frame.dispose(); return null; });
    // In the second attempt a result answer lets the attach succeed, and the first message sent to
    // the extension must be attach.
    extension.myAttachAnswer = "\"result\":7";
    ProgramRunnerUtil.executeConfiguration(configuration, DefaultDebugExecutor.EXECUTOR_ID);
    assertEquals("attach", extension.nextMessage().get("command").getAsString());
    waitFor("session started", () -> debuggerManager.getDebugSessions().length == 1);
    XDebugSession session = debuggerManager.getDebugSessions()[0];
    BrowserDebugProcess process = (BrowserDebugProcess)session.getDebugProcess();
    Vm vm = process.getVm();
    // app.ts line 7 "const dx: number = a.x - b.x;" is app.js line 2 "    var dx = a.x - b.x;"
    assertEquals(Collections.singletonList(url("app.js") + ":1:4"), vm.getBreakpoints());

    vm.suspend(Urls.parseFromIdea(url("app.js")), 5, 4, "main");
    SourceInfo position = (SourceInfo)session.getCurrentPosition();
    assertEquals(file("app.ts"), position.getFile());
    assertEquals(11, position.getLine());
    assertEquals(6, position.getColumn());
    assertEquals(Urls.parseFromIdea(url("app.js")), process.getCurrentLocationUrl());

    process.runToPosition(XDebuggerUtil.getInstance().createPosition(file("app.ts"), 12));
    assertEquals(url("app.js") + ":6:0", vm.getRunToLocation());

    // plain.js has no source map: its own URL and line
    debuggerManager.addLineBreakpoint(file("plain.js"), 1);
    // Breakpoints are listed in the order they were set; the plain.js one is a whole-line location
    // and has no column.
    assertEquals(Arrays.asList(url("app.js") + ":1:4", url("plain.js") + ":1"), vm.getBreakpoints());

    // Mapping the project folder to a server URL moves the plain.js breakpoint to its remote URL,
    // while the source-mapped app.js breakpoint keeps its URL.
    process.updateRemoteUrlMappings(Collections.singletonList(new RemoteUrlMappingBean(myDir.getPath(), "http://localhost:8080/app")));
    assertEquals(Arrays.asList(url("app.js") + ":1:4", "http://localhost:8080/app/plain.js:1"), vm.getBreakpoints());

    // Closing the fake extension's connection must end the session and leave no sessions.
    extension.close();
    waitFor("session stopped", session::isStopped);
    assertEquals(0, debuggerManager.getDebugSessions().length);
  }

  /**
   * An inline script of an HTML page: Chrome counts its lines in the page, other browsers from the script tag.
   */
  @Test
  public void inlineScriptLinesAreCountedFromTheScriptTagExceptInChrome() throws Exception {
    WebBrowser firefox = WebBrowserManager.getInstance().getFirstBrowser(BrowserFamily.FIREFOX);
    WebBrowser chrome = WebBrowserManager.getInstance().getFirstBrowser(BrowserFamily.CHROME);
    XDebuggerManager.getInstance(myProject).addLineBreakpoint(file("index.html"), 9);
    assertEquals(Collections.singletonList(url("index.html") + ":1"), startSession(firefox).getVm().getBreakpoints());
    assertEquals(Collections.singletonList(url("index.html") + ":9"), startSession(chrome).getVm().getBreakpoints());
  }

  @Test
  public void sourceMapLookupsGoBothWaysAndScriptsWithoutMapsKeepTheirPositions() throws Exception {
    BrowserDebugProcess process = startSession(WebBrowserManager.getInstance().getFirstBrowser(BrowserFamily.CHROME));
    List<Url> appTs = Collections.singletonList(Urls.parseFromIdea(url("app.ts")));
    // app.ts line 9 "return Math.sqrt(...)" is app.js line 4; the interface on line 1 has no code
    assertEquals("[" + url("app.js") + ":3:4]", process.getRawLocations(appTs, file("app.ts"), 8).toString());
    assertTrue(process.getRawLocations(appTs, file("app.ts"), 0).isEmpty());

    // The scripted Vm lists app.js at index 0 and plain.js at index 1.
    Script app = process.getVm().getScripts().get(0);
    // an unknown column (-1) is looked up at the line start, before the first mapping of the indented line
    SourceInfo info = process.getSourceInfo("(anonymous function)", app, 2, -1);
    assertEquals(file("app.ts"), info.getFile());
    assertEquals(7, info.getLine());
    // The VM's "(anonymous function)" is not reported; the expected function name is empty.
    assertEquals("", info.getFunctionName());
    // a column between two mappings belongs to the one before: app.js line 3 has mappings at columns 16 and 19
    assertEquals(24, process.getSourceInfo(null, app, 2, 17).getColumn());

    Script plain = process.getVm().getScripts().get(1);
    // Without a source map the line comes back as it was passed, 1.
    SourceInfo plainInfo = process.getSourceInfo("greet", plain, 1, 2);
    assertEquals(file("plain.js"), plainInfo.getFile());
    assertEquals(1, plainInfo.getLine());
  }

  /**
   * Starts a session directly, without a run configuration. The file finder has no remote
   * mappings, and the browser connection and the scripted Vm are both built for index.html.
   * Exceptions from the starter are rethrown unchecked because start cannot declare them.
   */
  private BrowserDebugProcess startSession(final WebBrowser browser) throws Exception {
    final Url page = Urls.parseFromIdea(url("index.html"));
    return (BrowserDebugProcess)XDebuggerManager.getInstance(myProject).startSession("page", new XDebugProcessStarter() {
      @Override
      public XDebugProcess start(XDebugSession session) {
        try {
          return new BrowserDebugProcess(session, new RemoteDebuggingFileFinder(myProject, Collections.<RemoteUrlMappingBean>emptyList(), page),
                                         new BrowserConnection(browser, null), new Vm(page), page);
        }
        catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    }).getDebugProcess();
  }

  /**
   * Parser definition whose createFile returns the prebuilt ourFile, so a test can set a
   * hand-built PSI tree as the parse of the files it is used for.
   */
  public static class Tree implements ParserDefinition {
    static PsiFile ourFile;

    public PsiFile createFile(PsiManager manager, VirtualFile file) {
      return ourFile;
    }
  }

  /**
   * Each fixed piece of text, brackets and keywords included, becomes a whitespace leaf; only
   * names and the . and ... operators get real token types.
   */
  private static PsiElement s(String text) {
    return leaf(WHITE_SPACE, text);
  }

  /**
   * Builds callee(args), with the argument list placed between two bracket leaves.
   */
  private static PsiElement call(PsiElement callee, PsiElement... arguments) {
    return new JSCallExpressionImpl(callee, s("("), new JSArgumentListImpl(arguments), s(")"));
  }

  private static PsiElement ref(String name) {
    return new JSReferenceExpressionImpl(leaf(IDENTIFIER, name));
  }

  /**
   * Builds "function NAME" followed by a single rest parameter x; the function has no body.
   */
  private static PsiElement function(String name) {
    return new JSFunctionImpl(s("function "), leaf(IDENTIFIER, name), new JSParameterListImpl(new JSParameterImpl(leaf(DOT_DOT_DOT, "..."), leaf(IDENTIFIER, "x"))));
  }

  @Test
  public void smartStepIntoOffersTheCalledFunctionsOfTheLineOnceEachInOrder() throws Exception {
    // Lines of the tree, counting from 0: 0 is class C with method d, 1 is function a, 2 is
    // function b, 3 is var c: C, 4 is a(b(), c.d()), and 5 is b(a(b(a()))).
    Tree.ourFile = new JSFileImpl(myProject, JavaScriptSupportLoader.TYPESCRIPT, "step.tree",
      new TypeScriptClassImpl(s("class "), leaf(IDENTIFIER, "C"), s("{"), function("d"), s("}")), s("\n"), function("a"), s("\n"), function("b"), s("\n"),
      new JSVarStatementImpl(new TypeScriptVariableImpl(s("var "), leaf(IDENTIFIER, "c"), s(":"), new TypeScriptSingleTypeImpl("C"))), s("\n"),
      call(ref("a"), call(ref("b")), call(new JSReferenceExpressionImpl(ref("c"), leaf(DOT, "."), leaf(IDENTIFIER, "d")))), s("\n"),
      call(ref("b"), call(ref("a"), call(ref("b"), call(ref("a"))))));
    // The tree's text is written to disk so that file("step.tree") finds a real file for the
    // positions.
    Files.write(new File(myDir, "step.tree").toPath(), Tree.ourFile.getText().getBytes());
    BrowserDebugProcess process = startSession(WebBrowserManager.getInstance().getFirstBrowser(BrowserFamily.CHROME));
    JavaScriptSmartStepIntoHandler handler = (JavaScriptSmartStepIntoHandler)process.getSmartStepIntoHandler();
    IntFunction<List<JSFunctionStepIntoVariant>> variants = line -> handler.computeSmartStepVariants(XDebuggerUtil.getInstance().createPosition(file("step.tree"), line));
    Function<Integer, String> names = line -> variants.apply(line).stream().map(JSFunctionStepIntoVariant::getFunctionName).collect(Collectors.toList()).toString();
    assertEquals("[a, b, d]", names.apply(4));
    // Choosing the third variant, d, must make the VM step into d.
    handler.startStepInto(variants.apply(4).get(2));
    assertEquals("d", process.getVm().getStepIntoFunction());
    assertEquals("[]", names.apply(1));
    // a nested call comes after its caller; a function is offered once
    assertEquals("[b, a]", names.apply(5));
  }

  /**
   * Runs the task on the event dispatch thread and waits for it. An exception from the task comes
   * back from get wrapped in ExecutionException. This must not be called on the EDT itself,
   * because invokeAndWait throws there.
   */
  private static <T> T onEdt(Callable<T> task) throws Exception {
    FutureTask<T> future = new FutureTask<>(task);
    SwingUtilities.invokeAndWait(future);
    return future.get();
  }

  /**
   * Depth-first, with each parent before its children, so indexes such as get(1) follow the order
   * of the component tree.
   */
  private static <T> List<T> find(Component component, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(component)) found.add(type.cast(component));
    if (component instanceof Container) for (Component child : ((Container)component).getComponents()) found.addAll(find(child, type));
    return found;
  }

  private static List<JTextArea> editors(Component component) {
    // Only enabled text areas are kept, so an index counts just those.
    return find(component, JTextArea.class).stream().filter(Component::isEnabled).collect(Collectors.toList());
  }

  /**
   * Writes every highlight as [text hex], where hex is the painter's RGB without alpha, for
   * example [middle ffe658]. Every painter must be a DefaultHighlightPainter, or the cast fails.
   */
  private static String marks(JTextArea area) {
    StringBuilder marks = new StringBuilder();
    for (Highlighter.Highlight h : area.getHighlighter().getHighlights()) {
      marks.append('[').append(area.getText(), h.getStartOffset(), h.getEndOffset()).append(' ')
        .append(Integer.toHexString(((DefaultHighlighter.DefaultHighlightPainter)h.getPainter()).getColor().getRGB() & 0xFFFFFF)).append(']');
    }
    return marks.toString();
  }

  @Test
  public void sourceMapInspectorColoursSegmentsAndSelectsTheMappedSpotsBothWays() throws Exception {
    JFrame frame = onEdt(() -> Main.show(myProject));
    // The second JList in the frame is taken as the list of project files.
    @SuppressWarnings("unchecked") JList<VirtualFile> files = find(frame, JList.class).get(1);
    AnAction action = ActionManager.getInstance().getAction("JavaScriptDebugger.InspectSourceMap");
    for (String name : new String[]{"app.ts", "app.js"}) {
      // The action must be disabled for app.ts and must run for app.js; the assertion expects
      // false and then true.
      assertEquals(name.equals("app.js"), onEdt(() -> {
        files.setSelectedValue(file(name), false);
        return ActionUtil.performIfEnabled(action, ActionPlaces.PROJECT_VIEW_POPUP, files);
      }));
    }
    JComponent inspector = ToolWindowManager.getInstance(myProject).getToolWindow("Source Map").getComponent();
    // The first enabled text area in the tool window is the generated app.js.
    JTextArea generated = editors(inspector).get(0);
    // app.js line 8 is app2.ts line 0 (first colour), line 9 its line 1 (second colour)
    waitFor("coloured", () -> marks(generated).contains("[function  ffe658][middle ffe658][( ffe658]") && marks(generated).contains("[return  ffcc66]"));

    // A caret on "middle" in app.js must open app2.ts as a second editor and mark "middle" in both
    // editors with colour 0; the label must read 0:9.
    onEdt(() -> { generated.setCaretPosition(generated.getText().indexOf("middle")); return null; });
    waitFor("app2.ts selected", () -> editors(inspector).size() > 1 && marks(editors(inspector).get(1)).contains("[middle 0]") && marks(generated).contains("[middle 0]"));
    assertEquals("0:9", find(inspector, JLabel.class).get(0).getText());
    JTextArea source = editors(inspector).get(1);
    // The reverse direction: a caret in the source editor must mark the mapped "return" in the
    // generated file.
    onEdt(() -> { source.setCaretPosition(source.getText().indexOf("return")); return null; });
    waitFor("generated selected", () -> marks(generated).contains("[return  0]"));

    // Moving to "dx", which maps into app.ts, must switch the source editor to app.ts.
    onEdt(() -> { generated.setCaretPosition(generated.getText().indexOf("dx")); return null; });
    // the unmapped lines of app.ts are grey
    waitFor("app.ts shown", () -> marks(editors(inspector).get(1)).contains("[  x: number;\n  y: number;\n}\n c0c0c0]"));
    onEdt(() -> { frame.dispose(); return null; });
  }
}
