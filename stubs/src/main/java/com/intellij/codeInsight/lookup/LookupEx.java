// Stand-in for the host platform's LookupEx: an open lookup (completion) popup.
package com.intellij.codeInsight.lookup;

public interface LookupEx {
  boolean isCompletion();
}
