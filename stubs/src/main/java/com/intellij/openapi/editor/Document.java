// Stand-in for the host platform's Document.
package com.intellij.openapi.editor;

public interface Document {
  String getText();

  CharSequence getCharsSequence();

  int getTextLength();

  int getLineNumber(int offset);

  int getLineCount();

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  void setText(CharSequence text);

  void insertString(int offset, CharSequence text);
}
