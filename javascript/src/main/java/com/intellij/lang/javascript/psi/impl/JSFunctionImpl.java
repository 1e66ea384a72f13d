/*
 * A function declaration whose name, attributes, parameters, return type and type parameters are
 * each read from the matching child. Its name is the identifier token, and its qualified name adds
 * the enclosing module's name. It also acts as a scope during resolution: when a lookup walks up
 * from inside it, the processor is offered its parameters first and then the declarations among
 * its children.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

public class JSFunctionImpl extends JSElementImpl implements JSFunction, JSAttributeListOwner, TypeScriptTypeParameterListOwner {
  public JSFunctionImpl(PsiElement... children) {
    super(JSElementTypes.FUNCTION_DECLARATION, children);
  }

  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Only a walk that came up through a direct child looks inside. A reference outside the
    // function, or a call with no lastParent, sees none of its parameters or locals, and returning
    // true lets the walk continue.
    if (lastParent == null || lastParent.getParent() != this) return true;
    // Parameters, including those inside destructuring objects, are offered before the body's
    // declarations. A false from the processor stops the whole lookup at once.
    for (JSParameter parameter : getParameterList() != null ? getParameterList().getParameters() : new JSParameter[0]) {
      if (!processor.execute(parameter, state)) return false;
    }
    return JSResolveUtil.processChildDeclarations(this, processor, state);
  }

  public String getName() {
    return getIdentifierText();
  }

  public String getQualifiedName() {
    return qualify(getName());
  }

  public JSAttributeList getAttributeList() {
    return findChildByClass(JSAttributeList.class);
  }

  public JSParameterList getParameterList() {
    return findChildByClass(JSParameterList.class);
  }

  public JSType getReturnType() {
    TypeScriptType type = findChildByClass(TypeScriptType.class);
    // The return type comes from the first TypeScriptType child; with none the result is null, and
    // no type is inferred.
    return type != null ? TypeScriptTypeParser.buildTypeFromTypeScript(type) : null;
  }

  public TypeScriptTypeParameterList getTypeParameterList() {
    return findChildByClass(TypeScriptTypeParameterList.class);
  }
}
