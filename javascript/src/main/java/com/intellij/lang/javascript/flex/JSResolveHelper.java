/*
 * Declares resolution hooks as an interface with no logic of its own: finding an element by
 * qualified name within a search scope, feeding import or package contents to processors, checking
 * where an import may go, giving a timestamp for a resolve candidate, and rebinding a reference
 * expression to a named element. Every method is abstract, so each behavior, including what a
 * boolean result means, comes from the implementing class.
 */
package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;

public interface JSResolveHelper {
  PsiElement findClassByQName(String link, Project project, String className, GlobalSearchScope scope);

  boolean importClass(PsiScopeProcessor processor, PsiNamedElement file);

  boolean processPackage(String packageQualifierText, String resolvedName, Processor<VirtualFile> processor, GlobalSearchScope globalSearchScope,
                         Project project);

  boolean isAdequatePlaceForImport(PsiElement place);

  boolean resolveTypeNameUsingImports(ResolveProcessor processor, PsiNamedElement parent);

  long getResolveResultTimestamp(PsiElement candidate);

  JSReferenceExpression bindReferenceToElement(JSReferenceExpression ref, String name, String newName, boolean justMakeQualified,
                                               PsiNamedElement element);
}
