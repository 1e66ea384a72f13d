// Stand-in for the host platform's MappingEntry: one source map segment (0-based; source -1 when none).
package org.jetbrains.debugger.sourcemap;

public interface MappingEntry {
  int getGeneratedLine();

  int getGeneratedColumn();

  int getSource();

  int getSourceLine();

  int getSourceColumn();

  String getName();
}
