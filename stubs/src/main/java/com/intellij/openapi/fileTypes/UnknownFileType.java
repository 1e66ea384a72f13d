// Stand-in for the host platform's UnknownFileType.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public class UnknownFileType implements FileType {
  public static final UnknownFileType INSTANCE = new UnknownFileType();

  public String getName() {
    return "UNKNOWN";
  }

  public Icon getIcon() {
    // No icon in this stub, while the platform's unknown type has one.
    return null;
  }
}
