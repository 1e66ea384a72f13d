// Stand-in for the host platform's FileChooser: a plain Swing file dialog that offers the descriptor's files.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileChooser {
  /**
   * Ignores the project argument and shows a Swing JFileChooser instead of the platform's dialog.
   * A selection that the descriptor rejects gives null.
   */
  public static VirtualFile chooseFile(final FileChooserDescriptor descriptor, Component parent, Project project, VirtualFile toSelect) {
    JFileChooser chooser = new JFileChooser(toSelect != null ? new File(toSelect.getPath()) : null);
    chooser.setDialogTitle(descriptor.getTitle());
    if (descriptor.isChooseFolders()) chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setFileFilter(new FileFilter() {
      public boolean accept(File file) {
        return file.isDirectory() || descriptor.isFileSelectable(LocalFileSystem.getInstance().findFileByIoFile(file));
      }

      public String getDescription() {
        return descriptor.getTitle();
      }
    });
    if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return null;
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(chooser.getSelectedFile());
    return descriptor.isFileSelectable(file) ? file : null;
  }
}
