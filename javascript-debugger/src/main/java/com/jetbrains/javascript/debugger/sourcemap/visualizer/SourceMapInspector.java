/*
 * Shows a generated script beside one of the map's source files and highlights matching segments
 * in both as the user moves a caret or hovers with Shift held. The listeners only record a
 * position, in rawPosition for the generated side or sourcePosition for the source side, and
 * restart a 100 ms SingleAlarm. Its SelectSourceTask then clears the previous highlights and maps
 * that position to the other side. The task reads editorListModel and rightPanel, which only
 * createMainComponent sets up. Source editors are created lazily, one per combo entry, and are
 * disposed with the Disposable passed in.
 */
package com.jetbrains.javascript.debugger.sourcemap.visualizer;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.ide.browsers.WebBrowser;
import com.intellij.javascript.debugger.impl.JSDebugProcess;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.event.CaretAdapter;
import com.intellij.openapi.editor.event.CaretEvent;
import com.intellij.openapi.editor.event.EditorMouseEvent;
import com.intellij.openapi.editor.event.EditorMouseMotionAdapter;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.Processor;
import com.intellij.util.SingleAlarm;
import com.intellij.util.Url;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerUtil;
import com.jetbrains.javascript.debugger.JsFileUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.sourcemap.MappingEntry;
import org.jetbrains.debugger.sourcemap.MappingList;
import org.jetbrains.debugger.sourcemap.SourceMap;
import org.jetbrains.io.LocalFileFinder;

public class SourceMapInspector {
  private final TextEditor generatedEditor;

  /**
   * Holds the combo as child 0 and, once one is shown, the current source editor as child 1; both
   * the combo listener and highlightSource replace the editor by removing index 1.
   */
  private JPanel rightPanel;

  private final SourceMap map;

  @NotNull
  private final Disposable disposable;

  private final Project project;

  /**
   * Debounces position changes: each cancelAndRequest drops the pending run, so only the last
   * position within 100 ms is highlighted.
   */
  private final SingleAlarm alarm;

  /**
   * Position in the generated editor to map to a source; run gives it priority over
   * sourcePosition.
   */
  private LogicalPosition rawPosition;

  /**
   * Position in a source editor to map back to generated code; it is used only while rawPosition
   * is null.
   */
  private LogicalPosition sourcePosition;

  /**
   * Holds one item per map source in the order of map.getSources(), so a model index equals a
   * mapping's source index.
   */
  private DefaultComboBoxModel editorListModel;

  public SourceMapInspector(@NotNull TextEditor generatedEditor, @NotNull SourceMap map, @NotNull Disposable disposable) {
    this.generatedEditor = generatedEditor;
    this.map = map;
    this.disposable = disposable;
    project = generatedEditor.getEditor().getProject();

    XDebuggerUtil.getInstance().disableValueLookup(generatedEditor.getEditor());
    generatedEditor.getEditor().getSettings().setLineNumbersShown(true);

    // highlightSource later casts this header back to JLabel and rewrites it with the mapped
    // source line:column or "unmapped".
    JLabel rawPositionLabel = new JLabel("0:0", SwingConstants.RIGHT);
    generatedEditor.getEditor().setHeaderComponent(rawPositionLabel);

    // Ties the generated editor's lifetime to the parent disposable.
    Disposer.register(disposable, generatedEditor);

    alarm = new SingleAlarm(new SelectSourceTask(), 100);
    generatedEditor.getEditor().addEditorMouseMotionListener(new EditorMouseMotionAdapter() {
      @Override
      public void mouseMoved(EditorMouseEvent event) {
        // Plain mouse movement is ignored, so only Shift-hover changes the selection.
        if (!event.getMouseEvent().isShiftDown()) {
          return;
        }

        Editor editor = event.getEditor();
        // sourcePosition is left as it is here, but run checks rawPosition first, so the hover
        // still wins.
        rawPosition = editor.xyToLogicalPosition(event.getMouseEvent().getPoint());
        alarm.cancelAndRequest();
      }
    });
    generatedEditor.getEditor().getCaretModel().addCaretListener(new CaretAdapter() {
      @Override
      public void caretPositionChanged(CaretEvent event) {
        rawPosition = event.getNewPosition();
        // Clearing sourcePosition makes the next run map from the generated side.
        sourcePosition = null;
        alarm.cancelAndRequest();
      }
    });
  }

  /**
   * Resolves the URL purely as a local file path and returns null when nothing is found there.
   */
  public static VirtualFile getSourceFile(@NotNull Url source) {
    return LocalFileFinder.findFile(source.getPath());
  }

  /**
   * Shows the path relative to the user's home, shortened by JsFileUtil.
   */
  public static String getFileTitle(VirtualFile file) {
    return JsFileUtil.trimTitle(FileUtil.getLocationRelativeToUserHome(file.getPresentableUrl()));
  }

  @Nullable
  private VirtualFile findSourceFile(@NotNull Url source) {
    VirtualFile result = getSourceFile(source);
    if (result != null) {
      return result;
    }

    assert project != null;
    // fall back to the first running Chrome debug session
    for (JSDebugProcess debugProcess : XDebuggerManager.getInstance(project).getDebugProcesses(JSDebugProcess.class)) {
      // Stopped sessions yield a null browser and are skipped; the loop ends at the first Chrome
      // process even if it returns null.
      WebBrowser browser = debugProcess.getSession().isStopped() ? null : debugProcess.getConnection().getBrowser();
      if (browser != null && BrowserFamily.CHROME.equals(browser.getFamily())) {
        result = debugProcess.findFileOrAny(source);
        break;
      }
    }

    return result;
  }

  /**
   * One combo entry per map source; file is null when the source could not be found, and editor
   * stays null until the entry is first shown.
   */
  private static class EditorListItem {
    @Nullable
    private final VirtualFile file;

    private final Font font;

    @NotNull
    private final String name;

    private EditorEx editor;

    public EditorListItem(@Nullable VirtualFile file, @NotNull Font font, @NotNull String name) {
      this.file = file;
      this.font = font;
      this.name = name;
    }
  }

  @Nullable
  public JComponent createMainComponent() {
    EditorListItem[] editors = new EditorListItem[map.getSources().length];

    Url[] sources = map.getSources();
    ProjectFileIndex index = ProjectRootManager.getInstance(project).getFileIndex();
    for (int i = 0; i < sources.length; i++) {
      VirtualFile file = findSourceFile(sources[i]);

      Font font;
      if (file == null) {
        font = UIUtil.getListFont().deriveFont(Font.ITALIC);
      }
      else if (index.isInContent(file) && !index.isInLibrarySource(file) && !index.isInLibraryClasses(file)) {
        font = UIUtil.getListFont().deriveFont(Font.BOLD);
      }
      else {
        font = UIUtil.getListFont();
      }
      // An unresolved source is listed by its decoded URL, since there is no file to title.
      editors[i] = new EditorListItem(file, font, file == null ? sources[i].toDecodedForm() : getFileTitle(file));
    }
    editorListModel = new DefaultComboBoxModel(editors);
    ComboBox comboBox = new ComboBox(editorListModel);
    comboBox.setRenderer(new ListCellRendererWrapper<EditorListItem>() {
      @Override
      public void customize(JList list, EditorListItem value, int index, boolean selected, boolean hasFocus) {
        setIcon(value.file == null ? UnknownFileType.INSTANCE.getIcon() : value.file.getFileType().getIcon());
        setText(value.name);
        setFont(value.font);
      }
    });
    // Swaps the editor in slot 1 for the newly selected entry, creating it on first use; an entry
    // without a file leaves only the combo visible.
    comboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        EditorListItem item = (EditorListItem)editorListModel.getSelectedItem();
        if (item == null) {
          return;
        }

        if (rightPanel.getComponentCount() > 1) {
          rightPanel.remove(1);
        }

        if (item.editor == null && item.file != null) {
          item.editor = createSourceEditor(item.file);
        }

        if (item.editor != null) {
          rightPanel.add(item.editor.getComponent(), BorderLayout.CENTER, 1);
        }
        rightPanel.revalidate();
        rightPanel.repaint();
      }
    });

    // No item event has fired yet, so the right side shows just the combo until the selection
    // changes or highlightSource adds an editor.
    rightPanel = new JPanel(new BorderLayout());
    rightPanel.add(comboBox, BorderLayout.PAGE_START);

    JBSplitter splitter = new JBSplitter();
    // The key lets the splitter store and restore its proportion.
    splitter.setSplitterProportionKey("SourceMapInspector.splitter");
    splitter.setFirstComponent(generatedEditor.getComponent());
    splitter.setSecondComponent(rightPanel);
    return splitter;
  }

  /**
   * Creates a line-numbered source editor whose caret moves set sourcePosition and clear
   * rawPosition, so the next run maps back to generated code.
   */
  private EditorEx createSourceEditor(@NotNull VirtualFile virtualFile) {
    TextEditor editor = TextEditorProvider.getInstance().createEditor(project, virtualFile);
    EditorEx sourceEditor = (EditorEx)editor.getEditor();
    sourceEditor.setRendererMode(true);
    sourceEditor.getSettings().setLineNumbersShown(true);
    XDebuggerUtil.getInstance().disableValueLookup(sourceEditor);
    sourceEditor.getCaretModel().addCaretListener(new CaretAdapter() {
      @Override
      public void caretPositionChanged(CaretEvent event) {
        rawPosition = null;
        sourcePosition = event.getNewPosition();
        alarm.cancelAndRequest();
      }
    });
    // The TextEditor is owned by the inspector's disposable, not by the list item.
    Disposer.register(disposable, editor);
    return sourceEditor;
  }

  /**
   * Keeps every highlighter it adds, grouped by markup model, so each run can remove the previous
   * selection before drawing a new one.
   */
  private class SelectSourceTask implements Runnable {
    /**
     * Flags a source editor once its background mapping markers have been added, so
     * addMarkersToSourceFile runs at most once per editor.
     */
    private final Key<Boolean> EDITOR_MARKED = Key.create("marked");

    private final MultiMap<MarkupModel, RangeHighlighter> currentHighlighters = MultiMap.createSmartList();

    /**
     * Empty ranges are skipped and a reversed range throws. Layer 6100 sits above the 6000 used by
     * SourceMapVisualizer, so the selection draws over the background markers.
     */
    private void addSelectedHighlighter(MarkupModel markupModel, int start, int end) {
      if (start == end) {
        return;
      }
      if (end < start) {
        throw new IllegalStateException();
      }

      RangeHighlighter highlighter = markupModel.addRangeHighlighter(start, end, 6100, SourceMapVisualizer.SELECTED_MARKER, HighlighterTargetArea.EXACT_RANGE);
      currentHighlighters.putValue(markupModel, highlighter);
    }

    @Override
    public void run() {
      if (rawPosition != null) {
        highlightSource(rawPosition);
      }
      else if (sourcePosition != null) {
        highlightGenerated(sourcePosition);
      }
    }

    private void highlightGenerated(@NotNull LogicalPosition position) {
      // Maps a source position to generated code: it highlights the source mapping at the caret,
      // then every generated segment on the same source line whose source column is from that
      // mapping's column up to, but not including, the next mapping's. For example, with mappings
      // at source columns 4 and 10, entries at columns 4 to 9 are highlighted.
      removeHighlighters();

      EditorListItem sourceEditorListItem = (EditorListItem)editorListModel.getSelectedItem();
      VirtualFile sourceFile = sourceEditorListItem == null ? null : sourceEditorListItem.file;
      if (sourceFile == null) {
        return;
      }

      // The model is in source order, so this index is the map's source index.
      int sourceIndex = editorListModel.getIndexOf(sourceEditorListItem);
      MappingList sourceMappings = map.getMappingsOrderedBySource(sourceIndex);
      final int selectedMappingIndex = sourceMappings.indexOf(position.line, position.column);
      // Returns with nothing highlighted when the caret is not on a mapping.
      if (selectedMappingIndex == -1) {
        return;
      }

      final MappingEntry mapping = sourceMappings.get(position.line, position.column);
      assert mapping != null;
      addSelectedHighlighter(sourceEditorListItem.editor, mapping, sourceMappings);

      final MappingEntry nextMapping = sourceMappings.getNextOnTheSameLine(selectedMappingIndex);
      final Editor generatedEditor = SourceMapInspector.this.generatedEditor.getEditor();
      sourceMappings.processMappingsInLine(mapping.getSourceLine(), new Processor<MappingEntry>() {
        @Override
        public boolean process(MappingEntry mappingEntry) {
          if (mappingEntry.getSourceColumn() >= mapping.getSourceColumn() && (nextMapping == null || mappingEntry.getSourceColumn() < nextMapping.getSourceColumn())) {
            addSelectedHighlighter(generatedEditor, mappingEntry, map.getMappings());
          }
          return true;
        }
      });

      if (EDITOR_MARKED.get(sourceEditorListItem.editor) != Boolean.TRUE) {
        EDITOR_MARKED.set(sourceEditorListItem.editor, true);
        SourceMapVisualizer.addMarkersToSourceFile(map, sourceEditorListItem.editor.getMarkupModel(), map.getSources()[sourceIndex]);
      }
    }

    private void removeHighlighters() {
      // Highlighters that are no longer valid are skipped, and the map is cleared so they are not
      // revisited.
      for (MarkupModel markupModel : currentHighlighters.keySet()) {
        for (RangeHighlighter highlighter : currentHighlighters.get(markupModel)) {
          if (highlighter.isValid()) {
            markupModel.removeHighlighter(highlighter);
          }
        }
      }
      currentHighlighters.clear();
    }

    private void highlightSource(@NotNull LogicalPosition position) {
      // Maps a generated position to its source, for example writing "12:4 foo" to the header for
      // a named mapping. It then selects that source in the combo, highlights the mapping on both
      // sides and moves the source caret to it.
      removeHighlighters();

      MappingEntry mapping = map.getMappings().get(position.line, position.column);
      JLabel headerComponent = (JLabel)SourceMapInspector.this.generatedEditor.getEditor().getHeaderComponent();
      assert headerComponent != null;
      // A missing mapping or a source index of -1 means the generated code at this point has no
      // source.
      if (mapping == null || mapping.getSource() == -1) {
        headerComponent.setText("unmapped");
        return;
      }

      headerComponent.setText(mapping.getSourceLine() + ":" + mapping.getSourceColumn() + (mapping.getName() == null ? "" : " " + mapping.getName()));

      int sourceIndex = mapping.getSource();
      // Model indexes match source indexes, so the mapping's source picks the list item directly.
      EditorListItem sourceEditorListItem = (EditorListItem)editorListModel.getElementAt(sourceIndex);
      VirtualFile sourceFile = sourceEditorListItem.file;
      if (sourceFile == null) {
        return;
      }

      EditorEx sourceEditor = sourceEditorListItem.editor;
      // Same lazy creation as the combo listener. The new editor replaces the one in panel slot 1.
      if (sourceEditor == null) {
        sourceEditor = createSourceEditor(sourceFile);
        sourceEditorListItem.editor = sourceEditor;
        if (rightPanel.getComponentCount() > 1) {
          rightPanel.remove(1);
        }
        rightPanel.add(sourceEditor.getComponent(), BorderLayout.CENTER, 1);
        rightPanel.revalidate();
        rightPanel.repaint();
      }
      // Selecting the entry keeps the combo in step; if this changes the selection, the item
      // listener re-adds the already created editor to slot 1.
      editorListModel.setSelectedItem(sourceEditorListItem);

      addSelectedHighlighter(sourceEditor, mapping, map.getMappingsOrderedBySource(sourceIndex));
      addSelectedHighlighter(SourceMapInspector.this.generatedEditor.getEditor(), mapping, map.getMappings());

      // When this moves the caret, the source editor's listener sets sourcePosition, clears
      // rawPosition and schedules another run.
      new OpenFileDescriptor(project, sourceFile, mapping.getSourceLine(), mapping.getSourceColumn()).navigateIn(sourceEditor);

      if (EDITOR_MARKED.get(sourceEditor) != Boolean.TRUE) {
        EDITOR_MARKED.set(sourceEditor, true);
        SourceMapVisualizer.addMarkersToSourceFile(map, sourceEditor.getMarkupModel(), map.getSources()[sourceIndex]);
      }
    }

    private void addSelectedHighlighter(@NotNull Editor editor, @NotNull MappingEntry mapping, @NotNull final MappingList mappings) {
      // Turns the mapping's line and column, as read through the given list (generated or source
      // coordinates), into document offsets. For example, a line start of 120 and column 8 give a
      // start of 128; the list supplies the end offset.
      Document document = editor.getDocument();
      int start = document.getLineStartOffset(mappings.getLine(mapping));
      addSelectedHighlighter(editor.getMarkupModel(), start + mappings.getColumn(mapping), mappings.getEndOffset(mapping, start, document));
    }
  }
}
