/*
 * Checks which PSI elements the first registered CSS element-descriptor provider treats as jQuery
 * CSS context. The trees are built by hand: a selector leaf inside a jQuery CSS file, or a
 * selector leaf in a CSS fragment whose context is a string literal passed to a call. The positive
 * cases also expect the JQUERY at-rule type. Plain CSS, calls to other functions, a detached leaf
 * and null must not count.
 */
package com.intellij.lang.javascript.frameworks.jquery;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.impl.JSArgumentListImpl;
import com.intellij.lang.javascript.psi.impl.JSCallExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.descriptor.AtRuleType;
import com.intellij.psi.impl.PsiFileBase;
import com.intellij.psi.tree.IElementType;

import org.junit.Test;

import static com.intellij.lang.javascript.psi.impl.JSElementImpl.leaf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The jQuery CSS context, in a jQuery CSS file and in the CSS injected into a $("...") selector.
 */
public class JQueryCssContextTest {
  /**
   * The provider is taken as the first extension registered for the point; jQueryContexts asserts
   * that it is the jQuery provider, so registration order matters.
   */
  private static final CssElementDescriptorProvider PROVIDER =
    ExtensionPointName.<CssElementDescriptorProvider>create("com.intellij.css.elementDescriptorProvider").getExtensionList().get(0);
  private static final IElementType SELECTOR = new IElementType("SELECTOR", CSSLanguage.INSTANCE);

  /**
   * Builds a JavaScript file holding the call callee(string), with the literal as its only
   * argument.
   */
  private static PsiElement injectedSelector(String callee, String string) {
    JSLiteralExpressionImpl literal = new JSLiteralExpressionImpl(string);
    new JSFileImpl(null, JavaScriptSupportLoader.JAVASCRIPT, "a.js",
                   new JSCallExpressionImpl(new JSReferenceExpressionImpl(leaf(JSTokenTypes.IDENTIFIER, callee)), new JSArgumentListImpl(literal)));
    // The selector text drops the first and last characters, so "\"div:first\"" gives div:first.
    // The string argument must therefore include its quotes.
    PsiElement selector = leaf(SELECTOR, string.substring(1, string.length() - 1));
    // Making the literal the fragment's context is what links the CSS leaf back to the call and
    // its callee name.
    new PsiFileBase(null, CSSLanguage.INSTANCE, "fragment.css", selector).setContext(literal);
    return selector;
  }

  @Test
  public void jQueryContexts() {
    assertTrue(PROVIDER instanceof JQueryCssElementDescriptorProvider);
    PsiElement inJQueryFile = leaf(SELECTOR, "div:first");
    new PsiFileBase(null, JQueryCssLanguage.INSTANCE, "a.jqcss", inJQueryFile);
    assertTrue(PROVIDER.isMyContext(inJQueryFile));
    assertEquals(AtRuleType.JQUERY, PROVIDER.getRuleTypeFromContext(inJQueryFile));

    PsiElement selector = injectedSelector("$", "\"div:first\"");
    assertTrue(PROVIDER.isMyContext(selector));
    assertEquals(AtRuleType.JQUERY, PROVIDER.getRuleTypeFromContext(selector));
    assertTrue(PROVIDER.isMyContext(injectedSelector("jQuery", "'.x > li'")));
  }

  @Test
  public void otherContexts() {
    PsiElement inCssFile = leaf(SELECTOR, "div");
    new PsiFileBase(null, CSSLanguage.INSTANCE, "a.css", inCssFile);
    assertFalse(PROVIDER.isMyContext(inCssFile));
    assertFalse(PROVIDER.isMyContext(injectedSelector("alert", "\"div:first\"")));
    // This leaf belongs to no file.
    assertFalse(PROVIDER.isMyContext(leaf(SELECTOR, "detached")));
    assertFalse(PROVIDER.isMyContext(null));
  }
}
