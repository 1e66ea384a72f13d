/*
 * Collects a function's parameters from its children and from the children of any destructuring
 * objects among them.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/** A function's parameters, with those of its destructuring objects ({a, b}). */
public class JSParameterListImpl extends JSElementImpl implements JSParameterList {
  public JSParameterListImpl(PsiElement... children) {
    super(JSElementTypes.PARAMETER_LIST, children);
  }

  public JSParameter[] getParameters() {
    List<JSParameter> parameters = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      // Destructuring objects are flattened one level: for (a, {b, c}) the result is a, b, c in
      // source order. Deeper nesting is not searched, and children that are not parameters, such
      // as commas, are skipped.
      for (PsiElement parameter : child instanceof JSDestructuringObject ? child.getChildren() : new PsiElement[]{child}) {
        if (parameter instanceof JSParameter) parameters.add((JSParameter)parameter);
      }
    }
    return parameters.toArray(new JSParameter[0]);
  }
}
