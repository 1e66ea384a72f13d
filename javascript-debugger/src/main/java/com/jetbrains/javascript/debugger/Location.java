/*
 * Immutable value that names a script position by URL, line and column, and can be used as a map
 * key: equality and the hash take all three fields. toString prints url:line and adds :column
 * unless the column is -1, so a whole-line location reads like ".../plain.js:1".
 */
package com.jetbrains.javascript.debugger;

import com.intellij.util.Url;

import org.jetbrains.annotations.NotNull;

/** A position in a script as the VM knows it (0-based; column -1 for the whole line). */
public final class Location {
  private final Url url;
  private final int line;
  private final int column;

  public Location(@NotNull Url url, int line) {
    this(url, line, -1);
  }

  public Location(@NotNull Url url, int line, int column) {
    this.url = url;
    this.line = line;
    this.column = column;
  }

  @NotNull
  public Url getUrl() {
    return url;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Location && url.equals(((Location)o).url) && line == ((Location)o).line && column == ((Location)o).column;
  }

  @Override
  public int hashCode() {
    // For example, the hash of (u, 1, 4) is (u.hashCode() * 31 + 1) * 31 + 4, so the same line
    // with different columns hashes differently.
    return (url.hashCode() * 31 + line) * 31 + column;
  }

  @Override
  public String toString() {
    return url + ":" + line + (column == -1 ? "" : ":" + column);
  }
}
