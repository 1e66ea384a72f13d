/*
 * A single callback through which validation code reports a problem on a PSI element, with a
 * message, a highlight type, an inspection short name and any number of quick fixes.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;

public interface JSAnnotatorProblemReporter {
  void registerProblem(PsiElement element, String message, ProblemHighlightType highlightType, String inspectionShortName,
                       LocalQuickFix... fixes);
}
