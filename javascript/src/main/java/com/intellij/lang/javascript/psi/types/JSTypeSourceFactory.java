/*
 * Builds a JSTypeSource for an element and detects its dialect. TypeScript is checked before
 * ActionScript, and a null element or one without a language counts as plain JavaScript. The
 * one-argument form marks the type as inferred rather than written out.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.psi.PsiElement;

public class JSTypeSourceFactory {
  public static JSTypeSource createTypeSource(PsiElement element) {
    return createTypeSource(element, false);
  }

  public static JSTypeSource createTypeSource(PsiElement element, boolean explicitlyDeclared) {
    JSTypeSource.SourceLanguage language = element == null || element.getLanguage() == null ? JSTypeSource.SourceLanguage.JS :
                                           DialectDetector.isTypeScript(element) ? JSTypeSource.SourceLanguage.TS :
                                           DialectDetector.isActionScript(element) ? JSTypeSource.SourceLanguage.AS :
                                           JSTypeSource.SourceLanguage.JS;
    return new JSTypeSource(element, language, explicitlyDeclared);
  }
}
