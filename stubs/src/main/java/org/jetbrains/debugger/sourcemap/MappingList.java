// Stand-in for the host platform's MappingList: source map entries by generated or by source position.
package org.jetbrains.debugger.sourcemap;

import com.intellij.openapi.editor.Document;
import com.intellij.util.Processor;

import java.util.List;

public class MappingList {
  private final List<MappingEntry> myEntries;
  private final boolean myBySource;

  MappingList(List<MappingEntry> entries, boolean bySource) {
    myEntries = entries;
    myBySource = bySource;
  }

  public int getSize() {
    return myEntries.size();
  }

  public MappingEntry get(int index) {
    return myEntries.get(index);
  }

  public int getLine(MappingEntry entry) {
    return myBySource ? entry.getSourceLine() : entry.getGeneratedLine();
  }

  public int getColumn(MappingEntry entry) {
    return myBySource ? entry.getSourceColumn() : entry.getGeneratedColumn();
  }

  public int indexOf(int line, int column) {
    int result = -1;
    for (int i = 0; i < myEntries.size(); i++) {
      MappingEntry entry = myEntries.get(i);
      if (getLine(entry) == line && (result == -1 || getColumn(entry) <= column)) result = i;
      else if (getLine(entry) > line) break;
    }
    return result;
  }

  public MappingEntry get(int line, int column) {
    int index = indexOf(line, column);
    return index == -1 ? null : myEntries.get(index);
  }

  public MappingEntry getNextOnTheSameLine(int index) {
    MappingEntry entry = myEntries.get(index);
    for (int i = index + 1; i < myEntries.size() && getLine(myEntries.get(i)) == getLine(entry); i++) {
      if (getColumn(myEntries.get(i)) > getColumn(entry)) return myEntries.get(i);
    }
    return null;
  }

  public int getEndOffset(MappingEntry entry, int lineStartOffset, Document document) {
    MappingEntry next = getNextOnTheSameLine(myEntries.indexOf(entry));
    return next == null ? document.getLineEndOffset(getLine(entry)) : lineStartOffset + getColumn(next);
  }

  public boolean processMappingsInLine(int line, Processor<MappingEntry> processor) {
    boolean found = false;
    for (MappingEntry entry : myEntries) {
      if (getLine(entry) == line) {
        found = true;
        if (!processor.process(entry)) break;
      }
    }
    return found;
  }
}
