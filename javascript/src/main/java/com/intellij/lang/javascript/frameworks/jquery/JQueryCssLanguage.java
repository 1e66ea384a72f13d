/*
 * Defines a CSS dialect named "JQuery-CSS" based on the platform CSS language, kept as a single
 * instance.
 */
package com.intellij.lang.javascript.frameworks.jquery;

import com.intellij.lang.css.CSSLanguage;

public class JQueryCssLanguage extends CSSLanguage {
  public static final JQueryCssLanguage INSTANCE = new JQueryCssLanguage();

  private JQueryCssLanguage() {
    super(CSSLanguage.INSTANCE, "JQuery-CSS");
  }
}
