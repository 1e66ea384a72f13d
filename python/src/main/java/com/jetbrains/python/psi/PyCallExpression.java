/*
 * Call expression built by PyFile, holding a callee, positional arguments in order, and keyword
 * arguments by name.
 */
package com.jetbrains.python.psi;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class PyCallExpression extends PyExpression {
  private final PyExpression myCallee;
  private final List<PyExpression> myArguments;
  private final Map<String, PyExpression> myKeywordArguments;

  public PyCallExpression(PyFile file, PyExpression callee, List<PyExpression> arguments, Map<String, PyExpression> keywordArguments) {
    super(file);
    myCallee = callee;
    myArguments = arguments;
    myKeywordArguments = keywordArguments;
  }

  public PyExpression getCallee() {
    return myCallee;
  }

  @Nullable
  public <T extends PyExpression> T getArgument(int index, String keyword, Class<T> argumentClass) {
    // The index is used when it is within the positional list, and only otherwise is the keyword
    // looked up. For f(a, key=b), index 0 gives a, and index 1 with "key" gives b.
    PyExpression argument = index < myArguments.size() ? myArguments.get(index) : myKeywordArguments.get(keyword);
    // Returns null when nothing was found or the argument is not of the requested class.
    return argumentClass.isInstance(argument) ? argumentClass.cast(argument) : null;
  }
}
