package com.jetbrains;

import com.intellij.psi.PsiDirectory;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;

import java.util.Collections;

import org.jetbrains.annotations.Nullable;

/**
 * Stands in for a class as the element that a diagram opens on, when it opens on a directory (or, with no
 * directory, on the whole project): the model then looks for its classes there.
 */
public class ERDummyModelInit extends PyClass {
  private final PsiDirectory myDirectory;

  public ERDummyModelInit(@Nullable PsiDirectory directory) {
    super(null, null, Collections.<PyExpression>emptyList());
    myDirectory = directory;
  }

  @Nullable
  public PsiDirectory getElement() {
    return myDirectory;
  }

  @Override
  public boolean isValid() {
    return myDirectory == null || myDirectory.isValid();
  }
}
