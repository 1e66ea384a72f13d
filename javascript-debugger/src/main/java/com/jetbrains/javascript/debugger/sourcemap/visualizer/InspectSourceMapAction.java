/*
 * Opens a source map inspector for a generated script and its map in a "Source Map" tool window.
 * findFile works out both files from the selected one, and update shows the action only when both
 * exist. actionPerformed decodes the map from its document text, opens a text editor on the
 * generated file and marks its mapped segments. It then adds the inspector as a new content tab,
 * selects that tab and activates the window.
 */
package com.jetbrains.javascript.debugger.sourcemap.visualizer;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.util.Urls;

import org.jetbrains.debugger.sourcemap.SourceMap;
import org.jetbrains.debugger.sourcemap.SourceMapDecoder;

/** For a generated file with its map beside it (app.js and app.js.map), or for that map. */
public class InspectSourceMapAction extends AnAction {
  /**
   * Strips a trailing .map from the selected name, appends the suffix and looks in the same
   * directory. With app.js or app.js.map selected, ".map" finds app.js.map and "" finds app.js.
   * With no project or no selected file, the result is null.
   */
  private static VirtualFile findFile(AnActionEvent e, String suffix) {
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    return e.getProject() == null || file == null ? null : file.getParent().findChild(StringUtil.trimEnd(file.getName(), ".map") + suffix);
  }

  @Override
  public void update(AnActionEvent e) {
    // Both files must exist, so for app.ts, which has no app.ts.map next to it, the action is
    // hidden.
    e.getPresentation().setEnabledAndVisible(findFile(e, ".map") != null && findFile(e, "") != null);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    VirtualFile mapFile = findFile(e, ".map");
    VirtualFile generated = findFile(e, "");
    // The map is read from its document, so unsaved edits made in an open editor are included. The
    // map file's own URL is passed to the decoder together with the text.
    SourceMap map = SourceMapDecoder.decode(FileDocumentManager.getInstance().getDocument(mapFile).getText(), Urls.parseFromIdea(mapFile.getUrl()));
    TextEditor editor = TextEditorProvider.getInstance().createEditor(e.getProject(), generated);
    // Empty Disposable handed to the inspector; registering it under the content below means that
    // closing the tab disposes it.
    Disposable disposable = new Disposable() {
      @Override
      public void dispose() {
      }
    };
    SourceMapInspector inspector = new SourceMapInspector(editor, map, disposable);
    SourceMapVisualizer.addMarkersToGeneratedFile(map, editor.getEditor().getMarkupModel());

    ToolWindowManager manager = ToolWindowManager.getInstance(e.getProject());
    // The tool window is registered at the bottom on first use and reused afterwards.
    ToolWindow toolWindow = manager.getToolWindow("Source Map");
    if (toolWindow == null) {
      toolWindow = manager.registerToolWindow("Source Map", true, ToolWindowAnchor.BOTTOM, e.getProject(), true);
    }
    // Each invocation adds a new tab titled with the generated file's name, even when that file is
    // already shown.
    Content content = toolWindow.getContentManager().getFactory().createContent(inspector.createMainComponent(), generated.getName(), false);
    Disposer.register(content, disposable);
    toolWindow.getContentManager().addContent(content);
    toolWindow.getContentManager().setSelectedContent(content);
    toolWindow.activate(null);
  }
}
