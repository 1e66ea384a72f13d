// Stand-in for the host platform's DocumentUtil.
package com.intellij.util;

import com.intellij.openapi.editor.Document;

public class DocumentUtil {
  public static int getFirstNonSpaceCharOffset(Document document, int line) {
    int offset = document.getLineStartOffset(line);
    int end = document.getLineEndOffset(line);
    CharSequence text = document.getCharsSequence();
    while (offset < end && (text.charAt(offset) == ' ' || text.charAt(offset) == '\t')) offset++;
    return offset;
  }
}
