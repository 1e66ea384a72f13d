// Stand-in for the CSS plugin's language.
package com.intellij.lang.css;

import com.intellij.lang.Language;

public class CSSLanguage extends Language {
  public static final CSSLanguage INSTANCE = new CSSLanguage();

  private CSSLanguage() {
    super("CSS");
  }

  protected CSSLanguage(Language base, String id) {
    super(base, id);
  }
}
