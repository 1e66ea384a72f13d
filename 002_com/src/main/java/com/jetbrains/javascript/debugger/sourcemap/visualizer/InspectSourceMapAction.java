package com.jetbrains.javascript.debugger.sourcemap.visualizer;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.util.Urls;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.sourcemap.SourceMap;
import org.jetbrains.debugger.sourcemap.SourceMapDecoder;

/**
 * Shows the source map inspector in the "Source Map" tool window, for a generated file with its map beside it
 * (app.js and app.js.map), or for that map.
 */
public class InspectSourceMapAction extends AnAction {
  private static final String TOOL_WINDOW_ID = "Source Map";

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(e.getProject() != null && findGeneratedFile(e.getData(CommonDataKeys.VIRTUAL_FILE)) != null);
  }

  @Nullable
  private static VirtualFile findGeneratedFile(@Nullable VirtualFile file) {
    VirtualFile generated = file == null || file.getParent() == null ? null : file.getParent().findChild(StringUtil.trimEnd(file.getName(), ".map"));
    return generated != null && generated.getParent().findChild(generated.getName() + ".map") != null ? generated : null;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile generated = findGeneratedFile(e.getData(CommonDataKeys.VIRTUAL_FILE));
    if (project == null || generated == null) {
      return;
    }

    VirtualFile mapFile = generated.getParent().findChild(generated.getName() + ".map");
    SourceMap map = SourceMapDecoder.decode(FileDocumentManager.getInstance().getDocument(mapFile).getText(), Urls.parseFromIdea(mapFile.getUrl()));
    TextEditor editor = TextEditorProvider.getInstance().createEditor(project, generated);
    Disposable disposable = new Disposable() {
      @Override
      public void dispose() {
      }
    };
    SourceMapInspector inspector = new SourceMapInspector(editor, map, disposable);
    SourceMapVisualizer.addMarkersToGeneratedFile(map, editor.getEditor().getMarkupModel());

    ToolWindowManager manager = ToolWindowManager.getInstance(project);
    ToolWindow toolWindow = manager.getToolWindow(TOOL_WINDOW_ID);
    if (toolWindow == null) {
      toolWindow = manager.registerToolWindow(TOOL_WINDOW_ID, true, ToolWindowAnchor.BOTTOM, project, true);
    }
    Content content = toolWindow.getContentManager().getFactory().createContent(inspector.createMainComponent(), generated.getName(), false);
    Disposer.register(content, disposable);
    toolWindow.getContentManager().addContent(content);
    toolWindow.getContentManager().setSelectedContent(content);
    toolWindow.activate(null);
  }
}
