// Stand-in for the host platform's ProblemDescriptor: a problem found on an element, with its fixes.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

/**
 * A plain class that holds the four values, unlike the platform, where ProblemDescriptor is an
 * interface.
 */
public class ProblemDescriptor {
  private final PsiElement myElement;
  private final String myDescription;
  private final ProblemHighlightType myHighlightType;
  private final LocalQuickFix[] myFixes;

  public ProblemDescriptor(PsiElement element, String description, ProblemHighlightType highlightType, LocalQuickFix[] fixes) {
    myElement = element;
    myDescription = description;
    myHighlightType = highlightType;
    myFixes = fixes;
  }

  public PsiElement getPsiElement() {
    return myElement;
  }

  public String getDescriptionTemplate() {
    return myDescription;
  }

  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  public LocalQuickFix[] getFixes() {
    return myFixes;
  }
}
