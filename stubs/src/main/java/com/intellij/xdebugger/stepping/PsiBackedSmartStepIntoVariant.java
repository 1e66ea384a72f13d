// Stand-in for the host platform's PsiBackedSmartStepIntoVariant: a step-into target made from a tree element.
package com.intellij.xdebugger.stepping;

import com.intellij.psi.PsiElement;

public class PsiBackedSmartStepIntoVariant<T extends PsiElement> {
  private final T myElement;

  public PsiBackedSmartStepIntoVariant(T element) {
    myElement = element;
  }

  public T getElement() {
    return myElement;
  }
}
