package com.intellij.lang.javascript.grunt;

import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the tool window available if Gruntfiles are already known. Otherwise, if the grunt structure is initial,
 * searches the project for a Gruntfile and if it's there, adds it and makes the tool window available.
 */
public class GruntStartupActivity implements StartupActivity, DumbAware {

  @Override
  public void runActivity(@NotNull final Project project) {
    final GruntfileManager manager = GruntfileManager.getInstance(project);

    // When Gruntfiles are known, only the tool window is made available and no project search
    // runs.
    if (!manager.getGruntfiles().isEmpty()) {
      // UI work goes to the event dispatch thread, or runs directly if it is already there.
      UIUtil.invokeLaterIfNeeded(new Runnable() {
        @Override
        public void run() {
          setAvailable(project, null);
        }
      });

    } else if (manager.isInitial()) {
      final VirtualFile gruntfile = GruntUtil.findChildGruntfile(project);
      if (gruntfile != null) {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            setAvailable(project, gruntfile);
          }
        });
      }
    }
  }

  private static void setAvailable(@NotNull Project project, @Nullable VirtualFile gruntfileToAdd) {
    // The file is added before the tool window manager is called, so it sees a non-empty list and
    // creates the panel.
    if (gruntfileToAdd != null) {
      GruntfileManager gruntfileManager = GruntfileManager.getInstance(project);
      gruntfileManager.addGruntfile(gruntfileToAdd);
    }

    GruntToolWindowManager gruntToolWindowManager = GruntToolWindowManager.getInstance(project);
    // With false, the panel is added but the window is neither shown nor activated.
    gruntToolWindowManager.setAvailable(false);
  }
}
