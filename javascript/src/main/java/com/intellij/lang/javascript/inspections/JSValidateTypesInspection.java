/*
 * Inspection that runs the JavaScript annotating visitor and forwards each problem it reports to
 * the problem holder. The reporter passes on the element, message, highlight type and fixes; the
 * short inspection name it receives is not forwarded.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.validation.JSAnnotatingVisitor;
import com.intellij.lang.javascript.validation.JSAnnotatorProblemReporter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

public class JSValidateTypesInspection extends LocalInspectionTool {
  public static final String SHORT_NAME = "JSValidateTypes";

  @Override
  public PsiElementVisitor buildVisitor(final ProblemsHolder holder, boolean isOnTheFly) {
    return new JSAnnotatingVisitor(new JSAnnotatorProblemReporter() {
      public void registerProblem(PsiElement element, String message, ProblemHighlightType highlightType, String inspectionShortName,
                                  LocalQuickFix... fixes) {
        holder.registerProblem(element, message, highlightType, fixes);
      }
    });
  }
}
