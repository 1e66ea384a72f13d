// Stand-in for the host platform's DocumentImpl: text with change listeners and a modification stamp.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentImpl implements Document {
  private final StringBuilder myText = new StringBuilder();
  private final List<Runnable> myListeners = new CopyOnWriteArrayList<Runnable>();
  private long myModificationStamp;

  public DocumentImpl(CharSequence text) {
    myText.append(text);
  }

  public synchronized String getText() {
    return myText.toString();
  }

  public CharSequence getCharsSequence() {
    return getText();
  }

  public synchronized int getTextLength() {
    return myText.length();
  }

  public synchronized int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset; i++) {
      if (myText.charAt(i) == '\n') line++;
    }
    return line;
  }

  public synchronized int getLineCount() {
    return getLineNumber(myText.length()) + 1;
  }

  public synchronized int getLineStartOffset(int line) {
    int offset = 0;
    for (int i = 0; i < line; i++) {
      offset = myText.indexOf("\n", offset) + 1;
      if (offset == 0) throw new IndexOutOfBoundsException("Wrong line: " + line);
    }
    return offset;
  }

  public synchronized int getLineEndOffset(int line) {
    int end = myText.indexOf("\n", getLineStartOffset(line));
    return end < 0 ? myText.length() : end;
  }

  /**
   * Needs no write action and runs on any thread, while the platform's DocumentImpl rejects
   * changes made outside a write action.
   */
  public void setText(CharSequence text) {
    synchronized (this) {
      myText.setLength(0);
      myText.append(text);
      myModificationStamp++;
    }
    fireChanged();
  }

  public void insertString(int offset, CharSequence text) {
    synchronized (this) {
      myText.insert(offset, text);
      myModificationStamp++;
    }
    fireChanged();
  }

  public long getModificationStamp() {
    return myModificationStamp;
  }

  /**
   * Listeners get no event, unlike the platform's DocumentListener, which is told before and after
   * each change, with its range.
   */
  public void addChangeListener(Runnable listener) {
    myListeners.add(listener);
  }

  private void fireChanged() {
    for (Runnable listener : myListeners) listener.run();
  }
}
