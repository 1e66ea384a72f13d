// Stand-in for the host platform's PsiTreeUtil.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public class PsiTreeUtil {
  /**
   * The nearest parent (not the element itself) of the class.
   */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true, -1);
  }

  /**
   * The element itself (when not strict) or its nearest parent of the class; none starting before minStartOffset.
   */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict, int minStartOffset) {
    for (PsiElement e = element == null || !strict ? element : element.getParent(); e != null; e = e.getParent()) {
      if (e.getNode() != null && e.getNode().getStartOffset() < minStartOffset) return null;
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }
}
