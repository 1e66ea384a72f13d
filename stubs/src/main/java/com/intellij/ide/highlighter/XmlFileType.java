// Stand-in for the host platform's XmlFileType.
package com.intellij.ide.highlighter;

import com.intellij.icons.AllIcons;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public class XmlFileType extends LanguageFileType {
  public static final XmlFileType INSTANCE = new XmlFileType();

  private XmlFileType() {
    super(XMLLanguage.INSTANCE);
  }

  public String getName() {
    return "XML";
  }

  /**
   * Generic icon here; the platform type returns its own XML icon.
   */
  public Icon getIcon() {
    return AllIcons.FileTypes.Any_type;
  }
}
