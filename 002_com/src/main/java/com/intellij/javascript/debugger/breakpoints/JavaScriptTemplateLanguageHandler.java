package com.intellij.javascript.debugger.breakpoints;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;

/**
 * Tells which template file types may hold JavaScript, so that JavaScript breakpoints can be set in them.
 */
public abstract class JavaScriptTemplateLanguageHandler {
  public static final ExtensionPointName<JavaScriptTemplateLanguageHandler> EP_NAME = ExtensionPointName.create("JavaScriptDebugger.templateLanguageHandler");

  public abstract boolean isTemplateFileType(@NotNull FileType fileType);
}
