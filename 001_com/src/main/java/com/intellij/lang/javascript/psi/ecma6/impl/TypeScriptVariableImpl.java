package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

/**
 * A TypeScript variable: its name, then a colon and its type element, in a var or const statement.
 */
public class TypeScriptVariableImpl extends JSStubElementImpl<JSVariableStub> implements TypeScriptVariable {
  public TypeScriptVariableImpl(JSVariableStub stub, IElementType type) {
    super(stub, type);
  }

  public TypeScriptVariableImpl(PsiElement... children) {
    super(TypeScriptElementTypes.TYPESCRIPT_VARIABLE, children);
  }

  public String getName() {
    return getStub() != null ? getStub().getName() : getIdentifierText();
  }

  public String getQualifiedName() {
    TypeScriptModule module = PsiTreeUtil.getParentOfType(this, TypeScriptModule.class);
    return module != null && module.getQualifiedName() != null ? module.getQualifiedName() + "." + getName() : getName();
  }

  public PsiElement getTypeElement() {
    return findChildByClass(TypeScriptType.class);
  }

  public JSType getType() {
    if (getStub() != null) return JSTypeUtils.createType(getStub().getTypeString(), JSTypeSourceFactory.createTypeSource(this, true));
    TypeScriptType typeElement = findChildByClass(TypeScriptType.class);
    return typeElement != null ? TypeScriptTypeParser.buildTypeFromTypeScript(typeElement) : null;
  }

  public boolean isConst() {
    return getStub() != null ? getStub().isConst() : getParent() != null && getParent().getNode().findChildByType(JSTokenTypes.CONST_KEYWORD) != null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSVariable(this);
    else visitor.visitElement(this);
  }
}
