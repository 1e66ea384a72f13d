// Stand-in for the host platform's ProblemsHolder: problems that a file's registered inspections find in each element.
package com.intellij.codeInspection;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private static final ExtensionPointName<LanguageExtensionPoint> LOCAL_INSPECTION = ExtensionPointName.create("com.intellij.localInspection");
  private final List<ProblemDescriptor> myResults = new ArrayList<ProblemDescriptor>();

  /**
   * This static entry point belongs to the stub only. It builds each tool registered for the
   * file's language or a base language through its no-argument constructor and visits every
   * element depth-first, always with isOnTheFly set to false.
   */
  public static List<ProblemDescriptor> inspect(PsiFile file) throws ReflectiveOperationException {
    ProblemsHolder holder = new ProblemsHolder();
    for (LanguageExtensionPoint point : LOCAL_INSPECTION.getExtensionList()) {
      if (file.getLanguage().isKindOf(Language.findLanguageByID(point.language))) {
        visit(file, ((LocalInspectionTool)Class.forName(point.implementationClass).getDeclaredConstructor().newInstance()).buildVisitor(holder, false));
      }
    }
    return holder.getResults();
  }

  private static void visit(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child : element.getChildren()) {
      visit(child, visitor);
    }
  }

  public void registerProblem(PsiElement element, String description, ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    myResults.add(new ProblemDescriptor(element, description, highlightType, fixes));
  }

  public List<ProblemDescriptor> getResults() {
    return myResults;
  }
}
