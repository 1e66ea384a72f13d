// Stand-in for the host platform's Document.
package com.intellij.openapi.editor;

public interface Document {
  String getText();

  CharSequence getCharsSequence();

  int getTextLength();

  int getLineNumber(int offset);

  void setText(CharSequence text);

  void insertString(int offset, CharSequence text);
}
