/*
 * Base expression element tied to its PyFile; validity follows the file. PyFile also uses it
 * directly for values it does not model further.
 */
package com.jetbrains.python.psi;

import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

public class PyExpression extends PsiElementBase {
  /**
   * A single element type shared by every expression.
   */
  private static final IElementType EXPRESSION = new IElementType("PY_EXPRESSION", null);
  private final PyFile myFile;

  public PyExpression(PyFile file) {
    super(EXPRESSION);
    myFile = file;
  }

  public PyFile getContainingFile() {
    return myFile;
  }

  public boolean isValid() {
    return myFile.isValid();
  }
}
