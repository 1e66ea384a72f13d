// Stand-in for the host platform's MappingEntry: one segment of a source map (lines and columns 0-based; source -1
// when the segment has none).
package org.jetbrains.debugger.sourcemap;

public interface MappingEntry {
  int getGeneratedLine();

  int getGeneratedColumn();

  int getSource();

  int getSourceLine();

  int getSourceColumn();

  String getName();
}
