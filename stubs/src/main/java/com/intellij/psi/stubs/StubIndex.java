// Stand-in for the host platform's StubIndex: keys put through sinkFor(element) map to elements, in memory.
package com.intellij.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubIndex {
  private static final StubIndex ourInstance = new StubIndex();
  private final Map<StubIndexKey<?, ?>, Map<Object, List<PsiElement>>> myIndices = new HashMap<>();

  public static StubIndex getInstance() {
    return ourInstance;
  }

  public IndexSink sinkFor(final PsiElement element) {
    return new IndexSink() {
      public <K> void occurrence(StubIndexKey<K, ?> indexKey, K value) {
        synchronized (myIndices) {
          myIndices.computeIfAbsent(indexKey, k -> new LinkedHashMap<>()).computeIfAbsent(value, k -> new ArrayList<>()).add(element);
        }
      }
    };
  }

  @SuppressWarnings("unchecked")
  public <K> Collection<K> getAllKeys(StubIndexKey<K, ?> indexKey, Project project) {
    synchronized (myIndices) {
      return new ArrayList<>((Collection<K>)myIndices.getOrDefault(indexKey, new HashMap<>()).keySet());
    }
  }

  /**
   * Unlike the platform, this stub ignores the scope and checks only the element's project and
   * class.
   */
  public static <K, Psi extends PsiElement> Collection<Psi> getElements(StubIndexKey<K, Psi> indexKey, K key, Project project,
                                                                         GlobalSearchScope scope, Class<Psi> requiredClass) {
    List<Psi> result = new ArrayList<>();
    synchronized (ourInstance.myIndices) {
      for (PsiElement element : ourInstance.myIndices.getOrDefault(indexKey, new HashMap<>()).getOrDefault(key, new ArrayList<>())) {
        if (element.getProject() == project && requiredClass.isInstance(element)) result.add(requiredClass.cast(element));
      }
    }
    return result;
  }
}
