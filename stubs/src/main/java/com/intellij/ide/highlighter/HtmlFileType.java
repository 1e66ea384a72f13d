// Stand-in for the host platform's HtmlFileType.
package com.intellij.ide.highlighter;

import com.intellij.icons.AllIcons;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public class HtmlFileType extends LanguageFileType {
  public static final HtmlFileType INSTANCE = new HtmlFileType();

  private HtmlFileType() {
    super(HTMLLanguage.INSTANCE);
  }

  public String getName() {
    return "HTML";
  }

  /**
   * Generic icon here; the platform type returns its own HTML icon.
   */
  public Icon getIcon() {
    return AllIcons.FileTypes.Any_type;
  }
}
