/*
 * Resolves a member name against the classes of reported types. As a TypeProcessor it receives
 * each type of a qualifier, resolves it to a class and walks that class's declarations with itself
 * as the processor, so matches reach the sink through SinkResolveProcessor.execute. resolved moves
 * from Unknown to Resolved on the first class found, and this class never sets it again.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;

public class QualifiedItemProcessor<T extends ResultSink> extends SinkResolveProcessor<T> implements BaseJSSymbolProcessor.TypeProcessor {
  public enum TypeResolveState {Unknown, Resolved, Undefined}

  public TypeResolveState resolved = TypeResolveState.Unknown;
  protected final PsiElement place;
  protected final PsiFile myContainingFile;
  protected PsiFile myLimitedTo;

  public QualifiedItemProcessor(T sink, PsiFile containingFile) {
    super(sink.getName(), sink);
    place = sink.getPlace();
    myContainingFile = containingFile;
  }

  public void setProcessStatics(boolean processStatics) {
    getAccessibilityProcessingHandler().setProcessStatics(processStatics);
  }

  public void process(JSType type, BaseJSSymbolProcessor.EvaluateContext evaluateContext, PsiElement source) {
    // The check looks through decorations, so a decorated any type counts too. Such a type only
    // sets the any-access flag, and no class is walked.
    if (JSTypeUtils.unwrapDecorations(type) instanceof JSAnyType) {
      myEncounteredAnyTypeAccess = true;
      return;
    }
    JSClass clazz = type.resolveClass();
    if (clazz != null) {
      if (resolved == TypeResolveState.Unknown) resolved = TypeResolveState.Resolved;
      clazz.processDeclarations(this, ResolveState.initial(), null, place);
    }
  }

  public void setLimitedTo(PsiFile file, boolean limited) {
    // Holds the file only while limited is true; passing false clears it.
    myLimitedTo = limited ? file : null;
  }

  protected boolean needProcessTypeMembers(PsiElement element, PsiElement clazz) {
    return false;
  }
}
