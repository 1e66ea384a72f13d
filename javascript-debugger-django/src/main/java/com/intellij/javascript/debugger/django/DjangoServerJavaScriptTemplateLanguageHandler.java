/*
 * Decides which file types the JavaScript debugger's template breakpoint handling treats as
 * templates, accepting only language-backed file types whose language is the registered HTML or
 * XML language.
 */
package com.intellij.javascript.debugger.django;

import com.intellij.javascript.debugger.breakpoints.JavaScriptTemplateLanguageHandler;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;

public class DjangoServerJavaScriptTemplateLanguageHandler extends JavaScriptTemplateLanguageHandler {
  @Override
  public boolean isTemplateFileType(@NotNull final FileType fileType) {
    // File types without an associated language can never count as templates.
    if (!(fileType instanceof LanguageFileType)) {
      return false;
    }
    final Language fileTypeLanguage = ((LanguageFileType)fileType).getLanguage();
    // Languages are compared by identity against the registered instances looked up by ID.
    return fileTypeLanguage == Language.findLanguageByID("HTML") || fileTypeLanguage == Language.findLanguageByID("XML");
  }
}
