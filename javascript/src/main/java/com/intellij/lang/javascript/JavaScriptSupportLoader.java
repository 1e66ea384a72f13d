/*
 * Declares the three languages; TypeScript and ECMA Script Level 4 take JavaScript as base, so
 * isKindOf(JAVASCRIPT) holds for both.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.Language;

public class JavaScriptSupportLoader {
  public static final Language JAVASCRIPT = new Language("JavaScript") {
  };
  public static final Language TYPESCRIPT = new Language(JAVASCRIPT, "TypeScript") {
  };
  public static final Language ECMA_SCRIPT_L4 = new Language(JAVASCRIPT, "ECMA Script Level 4") {
  };
}
