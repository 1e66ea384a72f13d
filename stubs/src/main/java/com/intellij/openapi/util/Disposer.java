// Stand-in for the host platform's Disposer: a tree of disposables, children disposed before parents.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<Disposable, List<Disposable>>();
  private static final Map<Disposable, Disposable> ourParents = new IdentityHashMap<Disposable, Disposable>();
  private static final Set<Disposable> ourDisposed = Collections.newSetFromMap(new IdentityHashMap<Disposable, Boolean>());

  /**
   * Registering under a parent that is already disposed just adds the child, which that parent
   * then never disposes, while the platform rejects such a registration with an exception.
   */
  public static synchronized void register(Disposable parent, Disposable child) {
    Disposable oldParent = ourParents.put(child, parent);
    if (oldParent != null) {
      ourChildren.get(oldParent).remove(child);
    }
    List<Disposable> children = ourChildren.get(parent);
    if (children == null) {
      ourChildren.put(parent, children = new ArrayList<Disposable>());
    }
    children.add(child);
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      if (!ourDisposed.add(disposable)) return;
      children = ourChildren.remove(disposable);
      Disposable parent = ourParents.remove(disposable);
      if (parent != null && ourChildren.containsKey(parent)) ourChildren.get(parent).remove(disposable);
    }
    if (children != null) {
      for (int i = children.size() - 1; i >= 0; i--) {
        synchronized (Disposer.class) { ourParents.remove(children.get(i)); }
        dispose(children.get(i));
      }
    }
    disposable.dispose();
  }

  public static synchronized boolean isDisposed(Disposable disposable) {
    return ourDisposed.contains(disposable);
  }
}
