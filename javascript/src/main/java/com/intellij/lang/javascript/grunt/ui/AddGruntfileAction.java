/*
 * Toolbar action that lets the user pick a Gruntfile from disk and registers it with the project's
 * Gruntfile manager. The dialog opens at the project base directory and accepts only files that
 * look like Gruntfiles. Cancelling adds nothing. As a DumbAware action it stays usable while
 * indexes are being built.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.grunt.GruntUtil;
import com.intellij.lang.javascript.grunt.GruntfileManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class AddGruntfileAction extends AnAction implements DumbAware {

  /**
   * Optional. When set, its component parents the chooser dialog; otherwise the chooser gets no
   * parent component.
   */
  private ActionToolbar myActionToolbar;

  public AddGruntfileAction() {
    super("Add Gruntfile", "Add Gruntfile", AllIcons.General.Add);
  }

  public void setActionToolbar(@NotNull ActionToolbar actionToolbar) {
    myActionToolbar = actionToolbar;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) {
      return;
    }
    // Configures a single-file chooser: files only, with no folders, jars or multiple selection.
    // isFileSelectable narrows the choice further.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false) {
      @Override
      public boolean isFileSelectable(VirtualFile file) {
        return GruntUtil.isFileLookingLikeGruntfile(file);
      }
    };
    descriptor.setTitle("Select Gruntfile");
    VirtualFile gruntfile = FileChooser.chooseFile(descriptor, myActionToolbar != null ? myActionToolbar.getComponent() : null,
                                                   project, project.getBaseDir());
    if (gruntfile != null) {
      GruntfileManager.getInstance(project).addGruntfile(gruntfile);
    }
  }
}
