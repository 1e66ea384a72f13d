/*
 * Classifies a PSI element by its language: isKindOf accepts the dialect itself and languages
 * derived from it, and a definition file is a TypeScript file whose name ends in .d.ts.
 */
package com.intellij.lang.javascript;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class DialectDetector {
  public static boolean isTypeScript(PsiElement element) {
    return element.getLanguage().isKindOf(JavaScriptSupportLoader.TYPESCRIPT);
  }

  public static boolean isActionScript(PsiElement element) {
    return element.getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4);
  }

  public static boolean isTypeScriptDefinitionFile(PsiFile file) {
    return isTypeScript(file) && file.getName().endsWith(".d.ts");
  }
}
