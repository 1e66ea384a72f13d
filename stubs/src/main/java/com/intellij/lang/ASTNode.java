// Stand-in for the host platform's ASTNode: the tree side of a PSI element, here only its start offset.
package com.intellij.lang;

public interface ASTNode {
  int getStartOffset();
}
