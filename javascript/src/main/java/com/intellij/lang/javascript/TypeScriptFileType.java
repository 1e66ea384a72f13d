/*
 * Describes the TypeScript file type as a shared singleton, reporting the name "TypeScript" and
 * the platform's generic any-type file icon.
 */
package com.intellij.lang.javascript;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.FileType;

import javax.swing.Icon;

public class TypeScriptFileType implements FileType {
  public static final TypeScriptFileType INSTANCE = new TypeScriptFileType();

  public String getName() {
    return "TypeScript";
  }

  public Icon getIcon() {
    return AllIcons.FileTypes.Any_type;
  }
}
