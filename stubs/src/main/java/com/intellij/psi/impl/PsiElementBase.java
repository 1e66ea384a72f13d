// Stand-in for the host platform's PSI element base: a node of a hand-built tree that is its own ASTNode.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class PsiElementBase implements PsiElement, ASTNode {
  private final IElementType myType;
  private final String myText;
  private final List<PsiElement> myChildren = new ArrayList<>();
  private PsiElementBase myParent;

  /**
   * Accepts only PsiElementBase children, since each is cast to set its parent, and skips null
   * ones.
   */
  public PsiElementBase(IElementType type, PsiElement... children) {
    myType = type;
    myText = null;
    for (PsiElement child : children) {
      if (child != null) {
        ((PsiElementBase)child).myParent = this;
        myChildren.add(child);
      }
    }
  }

  public PsiElementBase(IElementType type, String text) {
    myType = type;
    myText = text;
  }

  public IElementType getElementType() {
    return myType;
  }

  public ASTNode getNode() {
    return this;
  }

  public int getStartOffset() {
    if (myParent == null) return 0;
    int offset = myParent.getStartOffset();
    for (PsiElement child : myParent.myChildren) {
      if (child == this) break;
      offset += child.getText().length();
    }
    return offset;
  }

  public PsiElement getPsi() {
    return this;
  }

  public Project getProject() {
    return getContainingFile().getProject();
  }

  public Language getLanguage() {
    PsiFile file = getContainingFile();
    return file != null ? file.getLanguage() : myType.getLanguage();
  }

  public PsiFile getContainingFile() {
    for (PsiElement element = this; element != null; element = element.getParent()) {
      if (element instanceof PsiFile) return (PsiFile)element;
    }
    return null;
  }

  public PsiElement getParent() {
    return myParent;
  }

  public PsiElement getContext() {
    return getParent();
  }

  public PsiElement[] getChildren() {
    return myChildren.toArray(PsiElement.EMPTY_ARRAY);
  }

  public PsiElement getFirstChild() {
    return myChildren.isEmpty() ? null : myChildren.get(0);
  }

  public PsiElement getLastChild() {
    return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1);
  }

  public PsiElement getNextSibling() {
    return sibling(1);
  }

  public PsiElement getPrevSibling() {
    return sibling(-1);
  }

  private PsiElement sibling(int step) {
    if (myParent == null) return null;
    int index = myParent.myChildren.indexOf(this) + step;
    return index >= 0 && index < myParent.myChildren.size() ? myParent.myChildren.get(index) : null;
  }

  public String getText() {
    if (myText != null) return myText;
    StringBuilder text = new StringBuilder();
    for (PsiElement child : myChildren) {
      text.append(child.getText());
    }
    return text.toString();
  }

  public boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  /**
   * True whenever some ancestor is a PsiFile, even when that file itself reports false from
   * isValid.
   */
  public boolean isValid() {
    return getContainingFile() != null;
  }

  /**
   * Always empty here, whereas the platform's base element gathers references from its registered
   * contributors.
   */
  public PsiReference[] getReferences() {
    return PsiReference.EMPTY_ARRAY;
  }

  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }

  public void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  public void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child : getChildren()) {
      child.accept(visitor);
    }
  }

  public ASTNode findChildByType(IElementType type) {
    for (PsiElement child : myChildren) {
      if (((PsiElementBase)child).myType == type) return (ASTNode)child;
    }
    return null;
  }

  /**
   * Only swaps the list entry and the parent links, with no change events; an oldChild not held
   * here gives index -1, and set then throws IndexOutOfBoundsException.
   */
  public void replaceChild(ASTNode oldChild, ASTNode newChild) {
    int index = myChildren.indexOf(oldChild.getPsi());
    ((PsiElementBase)oldChild).myParent = null;
    ((PsiElementBase)newChild).myParent = this;
    myChildren.set(index, newChild.getPsi());
  }

  protected <T> T findChildByClass(Class<T> aClass) {
    for (PsiElement child : myChildren) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  protected <T> T[] findChildrenByClass(Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement child : myChildren) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result.toArray((T[])java.lang.reflect.Array.newInstance(aClass, result.size()));
  }

  @Override
  public String toString() {
    return myType + ": " + getText();
  }
}
