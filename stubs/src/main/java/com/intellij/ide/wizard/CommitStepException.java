// Stand-in for the host platform's CommitStepException: a wizard step refuses to be left; the message says why.
package com.intellij.ide.wizard;

public class CommitStepException extends Exception {
  public CommitStepException(String message) {
    super(message);
  }
}
