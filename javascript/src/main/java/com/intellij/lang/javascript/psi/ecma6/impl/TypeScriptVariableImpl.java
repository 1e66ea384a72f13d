/*
 * A TypeScript variable declaration that gets its name, const flag and type either from a stub,
 * when built with one, or from its child elements. Each of those getters checks getStub() first,
 * and a stub-built element is given no children, so the two sources are never mixed. The qualified
 * name adds the enclosing TypeScriptModule's qualified name in front. The type and the initializer
 * come from the first TypeScriptType child and the first JSExpression child.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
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

public class TypeScriptVariableImpl extends JSStubElementImpl<JSVariableStub> implements TypeScriptVariable {
  public TypeScriptVariableImpl(JSVariableStub stub, IElementType type) {
    super(stub, type);
  }

  /**
   * Builds a variable from its children with element type TYPESCRIPT_VARIABLE; subclasses such as
   * JSParameterImpl pass their own element type through the protected constructor instead.
   */
  public TypeScriptVariableImpl(PsiElement... children) {
    this(TypeScriptElementTypes.TYPESCRIPT_VARIABLE, children);
  }

  protected TypeScriptVariableImpl(IElementType type, PsiElement... children) {
    super(type, children);
  }

  public String getName() {
    return getStub() != null ? getStub().getName() : getIdentifierText();
  }

  public String getQualifiedName() {
    TypeScriptModule module = PsiTreeUtil.getParentOfType(this, TypeScriptModule.class);
    // Example: a variable x inside a module whose qualified name is "A.B" gives "A.B.x"; with no
    // enclosing module, or one with no qualified name, just "x".
    return module != null && module.getQualifiedName() != null ? module.getQualifiedName() + "." + getName() : getName();
  }

  /** In ActionScript, the reference expression that the type is written as. */
  public PsiElement getTypeElement() {
    PsiElement type = findChildByClass(TypeScriptType.class);
    // Outside ActionScript, or when the type's first child is not a reference expression, the
    // TypeScriptType element itself is returned; with no type child, null.
    return type != null && type.getFirstChild() instanceof JSReferenceExpression && DialectDetector.isActionScript(this) ? type.getFirstChild() : type;
  }

  public JSType getType() {
    // A stub keeps only the type's text, so the type is rebuilt from that string, with a type
    // source that points back to this element.
    if (getStub() != null) return JSTypeUtils.createType(getStub().getTypeString(), JSTypeSourceFactory.createTypeSource(this, true));
    TypeScriptType typeElement = findChildByClass(TypeScriptType.class);
    // Without a written type there is no inferred type here: the result is null.
    return typeElement != null ? TypeScriptTypeParser.buildTypeFromTypeScript(typeElement) : null;
  }

  public JSExpression getInitializer() {
    return findChildByClass(JSExpression.class);
  }

  public boolean isConst() {
    // Without a stub, const-ness is read from the parent, the declaring statement, which holds the
    // const keyword; a variable with no parent is never const.
    return getStub() != null ? getStub().isConst() : getParent() != null && getParent().getNode().findChildByType(JSTokenTypes.CONST_KEYWORD) != null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // JS visitors get visitJSVariable, so parameters, which extend this class, are visited as
    // variables too; any other visitor sees a plain element.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSVariable(this);
    else visitor.visitElement(this);
  }
}
