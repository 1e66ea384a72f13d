// Stand-in for the host platform's VirtualFile: a local file, one instance per path (see LocalFileSystem).
package com.intellij.openapi.vfs;

import com.intellij.icons.AllIcons;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.Icon;

/**
 * Concrete here, while the platform's VirtualFile is abstract with a subclass for each file
 * system.
 */
public class VirtualFile {
  public static final String PROP_NAME = "name";
  private static final ExtensionPointName<LanguageExtensionPoint> FILE_TYPE = ExtensionPointName.create("com.intellij.fileType");
  File myFile;
  boolean myValid = true;
  long myStamp;
  String[] myChildNames;
  private VirtualFile myParent;

  protected VirtualFile(File file) {
    myFile = file;
    myStamp = file.lastModified();
  }

  public String getPath() {
    return myFile.getPath().replace(File.separatorChar, '/');
  }

  public String getUrl() {
    return "file://" + getPath();
  }

  public String getPresentableUrl() {
    return myFile.getPath();
  }

  /**
   * Fixed true in this stub; in the platform this depends on the file's file system.
   */
  public boolean isInLocalFileSystem() {
    return true;
  }

  public String getName() {
    return myFile.getName();
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public VirtualFile getParent() {
    File parent = myFile.getParentFile();
    VirtualFile found = parent == null ? null : LocalFileSystem.getInstance().findFileByIoFile(parent);
    if (found != null) myParent = found;
    return myParent;
  }

  public VirtualFile[] getChildren() {
    File[] files = myFile.listFiles();
    if (files == null) return new VirtualFile[0];
    java.util.Arrays.sort(files);
    VirtualFile[] result = new VirtualFile[files.length];
    for (int i = 0; i < files.length; i++) {
      result[i] = LocalFileSystem.getInstance().findFileByIoFile(files[i]);
    }
    return result;
  }

  public VirtualFile findChild(String name) {
    File child = new File(myFile, name);
    return child.exists() ? LocalFileSystem.getInstance().findFileByIoFile(child) : null;
  }

  public VirtualFile findFileByRelativePath(String relativePath) {
    File file = new File(myFile, relativePath.replace('/', File.separatorChar));
    return file.exists() ? LocalFileSystem.getInstance().findFileByIoFile(file) : null;
  }

  /**
   * The recursive flag is ignored, and the whole LocalFileSystem is refreshed rather than just
   * this file.
   */
  public void refresh(boolean asynchronous, boolean recursive) {
    LocalFileSystem.getInstance().refresh(asynchronous);
  }

  public boolean isValid() {
    return myValid;
  }

  public boolean isDirectory() {
    return myFile.isDirectory();
  }

  /**
   * Reads the disk on every call, while the platform returns the time stamp stored at the last
   * refresh.
   */
  public long getTimeStamp() {
    return myFile.lastModified();
  }

  public byte[] contentsToByteArray() throws IOException {
    return Files.readAllBytes(myFile.toPath());
  }

  /**
   * No write-action check here, unlike the platform.
   */
  public void setBinaryContent(byte[] content) throws IOException {
    Files.write(myFile.toPath(), content);
    LocalFileSystem.getInstance().refreshFiles(java.util.Collections.singletonList(this));
  }

  public void rename(Object requestor, String newName) throws IOException {
    String oldName = getName();
    File target = new File(myFile.getParentFile(), newName);
    Files.move(myFile.toPath(), target.toPath());
    LocalFileSystem.getInstance().moved(this, target);
    VirtualFileManager.getInstance().firePropertyChanged(requestor, this, PROP_NAME, oldName, newName);
  }

  public FileType getFileType() {
    final String extension = getExtension();
    for (LanguageExtensionPoint point : FILE_TYPE.getExtensionList()) {
      if (Arrays.asList(point.extensions.split(";")).contains(extension)) {
        try {
          return (FileType)Class.forName(point.implementationClass).getField(point.fieldName).get(null);
        }
        catch (ReflectiveOperationException e) {
          throw new RuntimeException(e);
        }
      }
    }
    // An unregistered extension gives a new type named after the extension, such as "TXT", where
    // the platform returns its single unknown file type.
    return new FileType() {
      public String getName() {
        return extension == null ? "UNKNOWN" : extension.toUpperCase();
      }

      public Icon getIcon() {
        return AllIcons.FileTypes.Any_type;
      }
    };
  }

  @Override
  public String toString() {
    return "file://" + getPath();
  }
}
