// Stand-in for the host platform's ModalityState: the stand-in host has no modal states of its own.
package com.intellij.openapi.application;

public class ModalityState {
  private static final ModalityState ANY = new ModalityState();

  public static ModalityState any() {
    return ANY;
  }

  public static ModalityState NON_MODAL = ANY;
}
