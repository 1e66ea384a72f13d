/*
 * Offers TypeScript keywords for completion by looking at where the caret's element sits in the
 * PSI tree. process checks the parent and grandparent of the context element, hands a matching
 * keyword set to the consumer, and returns a flag to its caller: false in every branch that
 * offered keywords, except the statement-or-attribute branch, where the result depends on whether
 * the enclosing declaration is ambient. appendSpecificKeywords adds the same baseline TypeScript
 * keywords on every call, whatever the context.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.completion.JSCompletionKeywordsContributor;
import com.intellij.lang.javascript.completion.KeywordCompletionConsumer;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

public class TypeScriptCompletionKeywordsContributor extends JSCompletionKeywordsContributor {

  @Override
  public boolean process(KeywordCompletionConsumer consumer, PsiElement context) {
    PsiElement parent = context.getParent();
    // In a strict type position only the primitive type names are offered, and none at all when
    // the element is inside a reference list; either way the method returns false.
    if (parent instanceof JSReferenceExpression && JSResolveUtil.isExprInStrictTypeContext((JSReferenceExpression) parent)) {
      if (PsiTreeUtil.getParentOfType(context, JSReferenceList.class) == null) {
        consumer.consume(101, false, "string", "boolean", "number", "void", "any");
      }
      return false;
    }

    final PsiElement grandParent = parent.getParent();
    if (grandParent instanceof JSExpressionStatement || grandParent instanceof JSAttributeList) {


      if (grandParent instanceof JSExpressionStatement) {
        // A class whose node has no left brace, or an interface without a body, means the previous
        // declaration's header is still being typed (as in `class A |`). Only the heritage
        // keywords are offered then: extends for both, implements only for classes.
        final PsiElement prev = JSPsiImplUtils.findPrevCodeElement(grandParent);
        if ((prev instanceof TypeScriptClass && prev.getNode().findChildByType(JSTokenTypes.LBRACE) == null) ||
            prev instanceof TypeScriptInterface && ((TypeScriptInterface)prev).getBody() == null) {
          consumer.consume(101, true, "extends");
          if (prev instanceof TypeScriptClass) consumer.consume(101, true, "implements");
          return false;
        }
      }
      // The general declaration keywords are offered at statement level or inside an attribute
      // list.
      consumer.consume(6, true, "public",  "private", "static", "declare", "export", "function", "var", "class", "interface", "module", "extends", "implements", "import", "constructor");
      // Inside an ambient declaration this returns false; elsewhere it returns true.
      return !TypeScriptPsiUtil.isAmbientDeclaration(grandParent.getParent());
    }
    else if (grandParent instanceof TypeScriptImportStatement && parent instanceof JSReferenceExpression) {
      // Inside an import statement the only keyword offered is require.
      consumer.consume(101, false, "require");
      return false;
    } else if (grandParent instanceof JSVarStatement && grandParent.getParent() instanceof TypeScriptClass) {
      consumer.consume(101, false, "constructor");
      consumer.consume(101, true, "public",  "private", "static", "get", "set");
      return false;
    }
    return true;
  }

  @Override
  public void appendSpecificKeywords(KeywordCompletionConsumer consumer) {
    // Baseline keywords, passed with 3 as the first argument, unlike the 101 or 6 used in process.
    consumer.consume(3, true, "declare", "module", "interface", "class", "extends", "implements", "export", "import", "static", "private", "public");
    consumer.consume(3, false, "constructor", "super", "require");
  }
}
