/*
 * TypeScript implementation of JSResolveHelper. Most hooks return fixed values: null, true, false
 * or -1. bindReferenceToElement rewrites a reference into a qualified expression when asked to.
 * processGlobalThings feeds global declarations from stub indices into a processor. With no name,
 * it takes every top-level named element outside the place's file. With a name, it takes the
 * qualified elements whose name matches.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.flex.JSResolveHelper;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSNameIndex;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedElementIndex;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

public class TypeScriptResolveHelper implements JSResolveHelper {
  @Override
  @Nullable
  public PsiElement findClassByQName(String link, Project project, String className, GlobalSearchScope scope) {
    // This helper never finds a class by qualified name.
    return null;
  }

  @Override
  public boolean importClass(PsiScopeProcessor processor, PsiNamedElement file) {
    // Always true, and the processor is never called.
    return true;
  }

  @Override
  public boolean processPackage(String packageQualifierText, String resolvedName, Processor<VirtualFile> processor, GlobalSearchScope globalSearchScope, Project project) {
    return true;
  }

  @Override
  public boolean isAdequatePlaceForImport(PsiElement place) {
    // No place is treated as suitable for an import.
    return false;
  }

  @Override
  public boolean resolveTypeNameUsingImports(ResolveProcessor processor, PsiNamedElement parent) {
    return true;
  }

  @Override
  public long getResolveResultTimestamp(PsiElement candidate) {
    // The same value, -1, is returned for every candidate.
    return -1;
  }

  @Override
  public JSReferenceExpression bindReferenceToElement(JSReferenceExpression ref,
                                                      String name,
                                                      String newName,
                                                      boolean justMakeQualified,
                                                      PsiNamedElement element) {
    // The reference is rewritten only for a TypeScript element, when qualification is requested
    // and the name contains a dot. Example: name `a.b.C` replaces the reference node with an
    // expression parsed from `a.b.C`.
    if (DialectDetector.isTypeScript(element) && justMakeQualified && name != null && name.contains(".")) {
      ASTNode newChild = JSChangeUtil.createExpressionFromText(ref.getProject(), name);
      ref.getParent().getNode().replaceChild(ref.getNode(), newChild);
      // The returned reference is the new node; in every other case the original reference is
      // returned unchanged.
      ref = (JSReferenceExpression)newChild.getPsi();
    }
    return ref;
  }

  public static boolean processGlobalThings(ResolveProcessor processor, ResolveState state, PsiElement place, PsiElement context) {
    boolean result = true;

    String resolvedName = processor.getName();
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(place);
    Project project = place.getProject();
    // With no name to match, every key of the name index is enumerated, so the work grows with the
    // project's index size.
    if (resolvedName == null) {
      final PsiFile placeOriginalFile = place.getContainingFile().getOriginalFile();
      for(String name:StubIndex.getInstance().getAllKeys(JSNameIndex.KEY, project)) {
        Collection<JSQualifiedNamedElement> elements = StubIndex.getElements(JSNameIndex.KEY, name, project, scope, JSQualifiedNamedElement.class);
        for(JSQualifiedNamedElement jsElement: elements) {
          // only top-level elements of files other than the one containing the place
          final PsiElement parent = jsElement.getParent();
          if (parent instanceof PsiFile && !placeOriginalFile.equals(parent)) {
            // Uses &= so that every remaining element is still executed, but a single false makes
            // the whole result false.
            result &= processor.execute(jsElement, state);
          }
        }
      }
    } else {
      // Elements are fetched by the name's hash code, so different names with the same hash can
      // appear; the equality check below filters them out.
      Collection<JSQualifiedNamedElement> elements = StubIndex.getElements(JSQualifiedElementIndex.KEY,
                                                                           resolvedName.hashCode(),
                                                                           project, scope, JSQualifiedNamedElement.class);
      for(JSQualifiedNamedElement jsElement: elements) {
        if (!jsElement.getName().equals(resolvedName)) continue;
        // As above, a false from any executed element is kept.
        result &= processor.execute(jsElement, state);
      }
    }
    // True when every executed element returned true, including when no element was executed.
    return result;
  }
}
