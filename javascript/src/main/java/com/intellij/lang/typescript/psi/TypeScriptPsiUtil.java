/*
 * Answers two TypeScript questions about PSI elements: whether a declaration is ambient, and
 * whether an element defines a named type. The second also accepts index proxies.
 */
package com.intellij.lang.typescript.psi;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.index.JSNamedElementIndexItemBase;
import com.intellij.lang.javascript.index.JSNamedElementProxy;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class TypeScriptPsiUtil {
  public static boolean isAmbientDeclaration(PsiElement element) {
    // Walks up from the element through its ancestors and stops before the file. The result is
    // true as soon as any ancestor carries the declare modifier, so a member nested inside a
    // declared module also counts as ambient.
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      JSAttributeList attributeList = e instanceof JSAttributeListOwner ? ((JSAttributeListOwner)e).getAttributeList() : null;
      if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.DECLARE)) return true;
    }
    // Without a declare modifier, the element is still ambient when its file is a TypeScript
    // definition file. A null element skips the loop and yields false.
    PsiFile file = element != null ? element.getContainingFile() : null;
    return file != null && DialectDetector.isTypeScriptDefinitionFile(file);
  }

  public static boolean isNamedTypeDefinition(PsiElement element) {
    // Proxies are judged by their stored item type, where only Clazz and Namespace count; real PSI
    // also accepts modules and type parameters.
    if (element instanceof JSNamedElementProxy) {
      JSNamedElementIndexItemBase.NamedItemType type = ((JSNamedElementProxy)element).getType();
      return type == JSNamedElementIndexItemBase.NamedItemType.Clazz || type == JSNamedElementIndexItemBase.NamedItemType.Namespace;
    }
    return element instanceof JSClass || element instanceof TypeScriptModule || element instanceof TypeScriptTypeParameter;
  }
}
