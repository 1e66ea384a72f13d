// Stand-in for the host platform's HtmlUtil.
package com.intellij.xml.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlTag;

public class HtmlUtil {
  public static boolean isScriptTag(XmlTag tag) {
    return tag != null && "script".equalsIgnoreCase(tag.getName());
  }

  /**
   * Goes by extension here; the platform checks the file type.
   */
  public static boolean isHtmlFile(VirtualFile file) {
    String extension = file.getExtension();
    return "html".equalsIgnoreCase(extension) || "htm".equalsIgnoreCase(extension) || "xhtml".equalsIgnoreCase(extension);
  }
}
