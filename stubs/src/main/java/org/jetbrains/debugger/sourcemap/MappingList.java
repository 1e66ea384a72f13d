// Stand-in for the host platform's MappingList: the entries of a source map ordered by generated position, or those of
// one source ordered by source position.
package org.jetbrains.debugger.sourcemap;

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

  private int getLine(MappingEntry entry) {
    return myBySource ? entry.getSourceLine() : entry.getGeneratedLine();
  }

  private int getColumn(MappingEntry entry) {
    return myBySource ? entry.getSourceColumn() : entry.getGeneratedColumn();
  }

  /**
   * The entry that covers the position: the last one of the line that starts at or before the column, else the first
   * one of the line; null when the line has none.
   */
  public MappingEntry get(int line, int column) {
    MappingEntry result = null;
    for (MappingEntry entry : myEntries) {
      if (getLine(entry) == line && (result == null || getColumn(entry) <= column)) result = entry;
      else if (getLine(entry) > line) break;
    }
    return result;
  }

  /**
   * Gives the processor the entries of the line until it returns false; false when the line has none.
   */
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
