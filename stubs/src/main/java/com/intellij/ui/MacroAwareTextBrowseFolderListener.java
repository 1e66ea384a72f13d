// Stand-in for the host platform's MacroAwareTextBrowseFolderListener: a browse button starting at the field's expanded path.
package com.intellij.ui;

import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;

public class MacroAwareTextBrowseFolderListener {
  private final FileChooserDescriptor myDescriptor;
  private final Project myProject;

  public MacroAwareTextBrowseFolderListener(FileChooserDescriptor descriptor, Project project) {
    myDescriptor = descriptor;
    myProject = project;
  }

  public void browse(TextFieldWithBrowseButton field) {
    String path = PathMacroManager.getInstance(myProject).expandPath(field.getText().trim());
    VirtualFile current = path.isEmpty() ? null : LocalFileSystem.getInstance().findFileByPath(path);
    VirtualFile chosen = FileChooser.chooseFile(myDescriptor, field, myProject, current);
    if (chosen != null) field.setText(PathUtil.toSystemDependentName(chosen.getPath()));
  }
}
