// Stand-in for the host platform's Pair.
package com.intellij.openapi.util;

/**
 * There is no equals or hashCode here, so two pairs are equal only if they are the same object,
 * while the platform's pairs compare both values.
 */
public class Pair<A, B> {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Pair<A, B> create(A first, B second) {
    return new Pair<A, B>(first, second);
  }

  public A getFirst() {
    return first;
  }

  public B getSecond() {
    return second;
  }
}
