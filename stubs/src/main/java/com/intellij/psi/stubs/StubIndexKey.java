// Stand-in for the host platform's StubIndexKey.
package com.intellij.psi.stubs;

public final class StubIndexKey<K, Psi> {
  private final String myName;

  private StubIndexKey(String name) {
    myName = name;
  }

  public static <K, Psi> StubIndexKey<K, Psi> createIndexKey(String name) {
    return new StubIndexKey<K, Psi>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
