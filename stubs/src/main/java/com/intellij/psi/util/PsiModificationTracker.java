// Stand-in for the host platform's PsiModificationTracker: counts the changes to the files of a project.
package com.intellij.psi.util;

import com.intellij.openapi.util.ModificationTracker;

import java.util.concurrent.atomic.AtomicLong;

public class PsiModificationTracker implements ModificationTracker {
  private final AtomicLong myCount = new AtomicLong();

  public long getModificationCount() {
    return myCount.get();
  }

  public void incCounter() {
    myCount.incrementAndGet();
  }
}
