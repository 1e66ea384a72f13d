/*
 * Extension point through which plugins declare which file types count as templates for JavaScript
 * breakpoints.
 */
package com.intellij.javascript.debugger.breakpoints;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;

public abstract class JavaScriptTemplateLanguageHandler {
  /**
   * The Django test expects exactly one handler registered under this name.
   */
  public static final ExtensionPointName<JavaScriptTemplateLanguageHandler> EP_NAME = ExtensionPointName.create("JavaScriptDebugger.templateLanguageHandler");

  public abstract boolean isTemplateFileType(@NotNull FileType fileType);
}
