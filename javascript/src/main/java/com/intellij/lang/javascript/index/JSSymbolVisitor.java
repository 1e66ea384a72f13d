/*
 * Walks a JavaScript tree and reports classes, functions and variables to a symbol processor,
 * tracking the namespace each belongs to. Classes open a child namespace, named after them, for
 * their members.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class JSSymbolVisitor extends JSElementVisitor {
  /**
   * The namespace that reports currently go to; it is swapped temporarily while a class body is
   * visited.
   */
  protected JSNamespace myNamespace;
  protected final JSNamespace myFileNamespace;
  protected final JSSymbolUtil.JavaScriptSymbolProcessorEx mySymbolVisitor;
  /**
   * Access level of the last class or function seen, or PUBLIC when that element has no attribute
   * list.
   */
  protected JSAttributeList.AccessType myAccessType = JSAttributeList.AccessType.PUBLIC;
  protected boolean myCurrentItemStatic;
  protected boolean myCurrentItemInstance;

  public JSSymbolVisitor(JSNamespace namespace, JSSymbolUtil.JavaScriptSymbolProcessorEx symbolVisitor, PsiFile file) {
    myNamespace = myFileNamespace = namespace;
    mySymbolVisitor = symbolVisitor;
  }

  protected boolean updateNsFromAttributeList(JSAttributeListOwner node) {
    JSAttributeList attributeList = node.getAttributeList();
    myAccessType = attributeList != null ? attributeList.getAccessType() : JSAttributeList.AccessType.PUBLIC;
    return true;
  }

  protected void setCurrentItemType(String type, boolean explicit) {
    mySymbolVisitor.setCurrentItemType(type, explicit);
  }

  /**
   * The previous namespace is restored in finally, so an exception thrown while visiting children
   * cannot leave later siblings reporting into the class's namespace.
   */
  protected void visitWithNamespace(JSNamespace namespace, PsiElement element, boolean instance) {
    JSNamespace saved = myNamespace;
    try {
      myNamespace = namespace;
      element.acceptChildren(this);
    }
    finally {
      myNamespace = saved;
    }
  }

  /**
   * Gets or creates each dotted part in turn, e.g. "a.b.c" walks parent, then a, then b, then c,
   * and returns c. An empty string yields a single child named "".
   */
  protected JSNamespace getNestedNsWithName(String qName, JSNamespace parent) {
    JSNamespace namespace = parent;
    for (String name : qName.split("\\.")) {
      namespace = namespace.getChildNamespace(name);
    }
    return namespace;
  }

  @Override
  public void visitElement(PsiElement element) {
    if (element instanceof JSClass || element instanceof JSFunction) {
      if (element instanceof JSAttributeListOwner) updateNsFromAttributeList((JSAttributeListOwner)element);
      String name = ((JSNamedElement)element).getName();
      if (element instanceof JSFunction) {
        // Returning here skips the function's body, so declarations nested inside it are not
        // reported.
        mySymbolVisitor.processFunction(myNamespace, name, element);
        return;
      }
      mySymbolVisitor.processClass(myNamespace, name, element);
      // Members land in a child namespace named after the class; for example, class Foo's method
      // bar is reported under Foo.
      visitWithNamespace(myNamespace.getChildNamespace(name), element, true);
    }
    else {
      element.acceptChildren(this);
    }
  }

  @Override
  public void visitJSVariable(JSVariable node) {
    // This overrides the visitElement fallback, so a variable's own children are not walked.
    mySymbolVisitor.processVariable(myNamespace, node.getName(), node);
  }
}
