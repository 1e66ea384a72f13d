// Stand-in for the host platform's FileChooserDescriptor: which files a chooser offers.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;

public class FileChooserDescriptor {
  private String myTitle;
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;

  /**
   * Keeps only the file and folder flags and ignores the jar and multiple-selection flags, unlike
   * the platform's descriptor.
   */
  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
  }

  public boolean isChooseFolders() {
    return myChooseFolders;
  }

  public String getTitle() {
    return myTitle;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public boolean isFileSelectable(VirtualFile file) {
    return file != null && (file.isDirectory() ? myChooseFolders : myChooseFiles);
  }
}
