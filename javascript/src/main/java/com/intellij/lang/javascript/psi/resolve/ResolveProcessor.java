/*
 * Base for scope processors. It carries the searched name and an accessibility handler whose only
 * setting is whether statics are processed.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.scope.PsiScopeProcessor;

/** Walks declarations looking for a name (any name when null). */
public abstract class ResolveProcessor implements PsiScopeProcessor {
  private final String myName;
  /**
   * Each processor creates its own handler, so the statics setting is never shared between
   * processors.
   */
  private final AccessibilityProcessingHandler myAccessibilityProcessingHandler = new AccessibilityProcessingHandler();

  protected ResolveProcessor(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public AccessibilityProcessingHandler getAccessibilityProcessingHandler() {
    return myAccessibilityProcessingHandler;
  }

  /**
   * Empty hook that subclasses may override.
   */
  public void prefixResolved() {
  }

  public static class AccessibilityProcessingHandler {
    private boolean myProcessStatics;

    public boolean isProcessStatics() {
      return myProcessStatics;
    }

    public void setProcessStatics(boolean processStatics) {
      myProcessStatics = processStatics;
    }
  }
}
