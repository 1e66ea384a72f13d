/*
 * Builds the smart step-into choices for the line at a debugger position. Each named function that
 * a call on that line resolves to becomes a variant carrying the function element and its name.
 * computeSmartStepVariants finds the PSI file for the position's document and takes the element at
 * the line's first non-space character. It walks that element and its following siblings up to the
 * line end with one visitor, which gathers variants into a list shared across the whole walk. The
 * stored session is used here to reach the project.
 */
package com.jetbrains.javascript.debugger;

import com.intellij.javascript.debugger.JSDebuggerBundle;
import com.intellij.lang.javascript.index.JSNamedElementIndexItemBase;
import com.intellij.lang.javascript.index.JSNamedElementProxy;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.DocumentUtil;
import com.intellij.util.SmartList;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.stepping.PsiBackedSmartStepIntoVariant;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class JavaScriptSmartStepIntoHandler extends XSmartStepIntoHandler<JavaScriptSmartStepIntoHandler.JSFunctionStepIntoVariant> {
  protected final XDebugSession mySession;

  public JavaScriptSmartStepIntoHandler(@NotNull XDebugSession session) {
    mySession = session;
  }

  @Override
  public String getPopupTitle(@NotNull XSourcePosition position) {
    return JSDebuggerBundle.message("popup.title.step.into.function");
  }

  @Override
  @NotNull
  public List<JSFunctionStepIntoVariant> computeSmartStepVariants(@NotNull XSourcePosition position) {
    Document document = FileDocumentManager.getInstance().getDocument(position.getFile());
    PsiFile file = document == null ? null : PsiDocumentManager.getInstance(mySession.getProject()).getPsiFile(document);
    if (file == null) {
      return Collections.emptyList();
    }

    int startOffset;
    int endOffset;
    try {
      // A position line outside the document makes these calls throw IndexOutOfBoundsException,
      // which is treated as having no variants.
      startOffset = DocumentUtil.getFirstNonSpaceCharOffset(document, position.getLine());
      endOffset = document.getLineEndOffset(position.getLine());
    }
    catch (IndexOutOfBoundsException ignored) {
      return Collections.emptyList();
    }

    PsiElement element = file.findElementAt(startOffset);
    if (element == null) {
      return Collections.emptyList();
    }

    MyPsiRecursiveElementWalkingVisitor visitor = new MyPsiRecursiveElementWalkingVisitor();
    do {
      // Climbs to the nearest enclosing call expression that starts no earlier than the line's
      // first non-space character. For a line reading foo(bar()), the leaf foo becomes the whole
      // call, so its arguments are seen too.
      JSCallExpression parent = PsiTreeUtil.getParentOfType(element, JSCallExpression.class, false, startOffset);
      if (parent != null) {
        element = parent;
      }

      element.accept(visitor);
      // After a climb, the next sibling is taken from the call, not from the original leaf. The
      // loop stops at the first sibling starting past the line end, or when siblings run out.
      element = element.getNextSibling();
    }
    while (element != null && element.getNode().getStartOffset() <= endOffset);

    // The visitor creates its list only on the first variant, so a line with no resolvable calls
    // yields the shared empty list.
    return visitor.variants == null ? Collections.<JSFunctionStepIntoVariant>emptyList() : visitor.variants;
  }

  /**
   * Collects variants in visiting order, an outer call before the calls in its arguments: for
   * foo(bar(x)) it yields foo, then bar.
   */
  private static final class MyPsiRecursiveElementWalkingVisitor extends PsiRecursiveElementWalkingVisitor {
    /**
     * Stays null until addVariant first runs, which is why both readers check for null.
     */
    private List<JSFunctionStepIntoVariant> variants;

    private MyPsiRecursiveElementWalkingVisitor() {
    }

    @Override
    public void visitElement(PsiElement element) {
      if (element instanceof JSCallExpression) {
        JSCallExpression callExpression = (JSCallExpression)element;
        JSExpression methodExpression = callExpression.getMethodExpression();
        if (methodExpression instanceof JSReferenceExpression) {
          PsiElement resolved = ((JSReferenceExpression)methodExpression).resolve();
          // Only named functions count, and a function already present by equals is not added a
          // second time.
          if (resolved instanceof JSFunction) {
            JSFunction function = (JSFunction)resolved;
            String name = function.getName();
            if (name != null && !isFunctionAdded(function)) {
              addVariant(function, name);
            }
          }
          else if (resolved instanceof JSNamedElementProxy) {
            JSNamedElementProxy f = (JSNamedElementProxy)resolved;
            JSNamedElementIndexItemBase.NamedItemType type = f.getType();
            String name = f.getName();
            if (name != null && (type == JSNamedElementIndexItemBase.NamedItemType.Function || type == JSNamedElementIndexItemBase.NamedItemType.MemberFunction || type == JSNamedElementIndexItemBase.NamedItemType.FunctionExpression)) {
              addVariant(f, name);
            }
          }
        }

        // From a call, only the argument list is walked further; the callee expression itself is
        // not descended into.
        JSArgumentList argumentList = callExpression.getArgumentList();
        if (argumentList != null) {
          argumentList.accept(this);
        }
      }
      else if (!(element instanceof PsiWhiteSpace) && !(element instanceof PsiComment) && element.isPhysical()) {
        super.visitElement(element);
      }
    }

    private boolean isFunctionAdded(@NotNull JSFunction function) {
      if (variants == null) {
        return false;
      }

      for (JSFunctionStepIntoVariant variant : variants) {
        if (function.equals(variant.getElement())) {
          return true;
        }
      }
      return false;
    }

    private void addVariant(@NotNull JSQualifiedNamedElement element, @NotNull String name) {
      if (variants == null) {
        variants = new SmartList<JSFunctionStepIntoVariant>();
      }
      variants.add(new JSFunctionStepIntoVariant(element, name));
    }
  }

  /**
   * A step-into choice backed by the function's PSI element, with the name captured when the call
   * was visited.
   */
  public static class JSFunctionStepIntoVariant extends PsiBackedSmartStepIntoVariant<JSQualifiedNamedElement> {
    private final String myFunctionName;

    public JSFunctionStepIntoVariant(@NotNull JSQualifiedNamedElement element, @NotNull String functionName) {
      super(element);

      myFunctionName = functionName;
    }

    public String getFunctionName() {
      return myFunctionName;
    }
  }
}
