/*
 * Menu action that is shown and enabled only when a project is open and a Gruntfile can be found
 * for the current context. When run, it registers that file with GruntfileManager and makes the
 * Grunt tool window available.
 */
package com.intellij.lang.javascript.grunt;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import icons.JavaScriptLanguageIcons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OpenGruntConsoleAction extends AnAction implements DumbAware {

  public OpenGruntConsoleAction() {
    super("Open Grunt Console", null, JavaScriptLanguageIcons.Grunt.Grunt);
  }

  @Override
  public void update(AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile file = getGruntfile(e, project);
    boolean show = project != null && file != null;
    e.getPresentation().setEnabledAndVisible(show);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile file = getGruntfile(e, project);
    if (project != null && file != null) {
      GruntfileManager gruntfileManager = GruntfileManager.getInstance(project);
      // For a file that is already registered, this fires the selected event instead of the added
      // one. The tool window is then made available in either case.
      gruntfileManager.addGruntfile(file);
      GruntToolWindowManager.getInstance(project).setAvailable(true);
    }
  }

  @Nullable
  private static VirtualFile getGruntfile(@NotNull AnActionEvent e, @Nullable Project project) {
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    if (GruntUtil.isFileLookingLikeGruntfile(file)) {
      return file;
    }
    // If the context file does not look like a Gruntfile, the project is searched only when the
    // action is invoked from MainMenu. In every other place it returns null, which hides the
    // action.
    return "MainMenu".equals(e.getPlace()) && project != null
           ? GruntUtil.findChildGruntfile(project)
           : null;
  }
}
