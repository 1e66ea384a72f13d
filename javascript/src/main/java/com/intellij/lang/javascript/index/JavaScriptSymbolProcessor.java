/*
 * Callback over indexed symbols: processSymbol returns false to stop the scan, and a null required
 * name asks for every symbol. DefaultSymbolProcessor hands each proxy to process as a plain
 * element.
 */
package com.intellij.lang.javascript.index;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public interface JavaScriptSymbolProcessor {
  boolean processSymbol(JSNamedElementProxy symbol, JSNamespace namespace);

  PsiFile getBaseFile();

  String getRequiredName();

  abstract class DefaultSymbolProcessor implements JavaScriptSymbolProcessor {
    public boolean processSymbol(JSNamedElementProxy symbol, JSNamespace namespace) {
      return process(symbol, namespace);
    }

    protected abstract boolean process(PsiElement namedElement, JSNamespace namespace);
  }
}
