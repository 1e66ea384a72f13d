package com.jetbrains.javascript.debugger;

import com.intellij.openapi.editor.Document;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntObjectHashMap;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Values are added by document offset and bound to line numbers on commit. The lock guards the
 * pending lists and the line map.
 */
public class LineObjectMap<T> {
  private final Object lock = new Object();
  private final TIntObjectHashMap<T> lineToValue = new TIntObjectHashMap<T>();
  private final TIntArrayList pendingOffsets = new TIntArrayList();
  private final List<T> pendingValues = new ArrayList<T>();

  public void commit(@NotNull Document document) {
    synchronized (lock) {
      if (pendingValues.isEmpty()) {
        return;
      }

      lineToValue.ensureCapacity(pendingValues.size());

      int textLength = document.getTextLength();
      for (int i = 0, n = pendingValues.size(); i < n; i++) {
        T value = pendingValues.get(i);
        int offset = pendingOffsets.get(i);
        // Stops at the first offset not inside the text, and that entry and all later ones stay
        // pending. With offsets 10, 50, 200 and text length 100, the first two are committed and
        // 200 remains.
        if (offset < textLength) {
          lineToValue.put(document.getLineNumber(offset), value);
        }
        else {
          // offsets beyond the document stay pending for a later commit
          if (i > 0) {
            pendingOffsets.remove(0, i);
            pendingValues.subList(0, i).clear();
          }
          return;
        }
      }
      pendingOffsets.resetQuick();
      pendingValues.clear();
    }
  }

  public void clear() {
    synchronized (lock) {
      pendingOffsets.clear();
      pendingValues.clear();
      lineToValue.clear();
    }
  }

  /**
   * Whether no value has been committed to a line yet.
   */
  public boolean isEmpty() {
    synchronized (lock) {
      return lineToValue.isEmpty();
    }
  }

  public void add(int offset, @NotNull T value) {
    synchronized (lock) {
      pendingOffsets.add(offset);
      pendingValues.add(value);
    }
  }

  @Nullable
  public T get(int line) {
    synchronized (lock) {
      return lineToValue.get(line);
    }
  }

  @Nullable
  public T getByOffset(int offset) {
    synchronized (lock) {
      // Binary search needs offsets added in ascending order, and it only finds values not yet
      // committed.
      int i = pendingOffsets.binarySearch(offset);
      return i < 0 ? null : pendingValues.get(i);
    }
  }
}
