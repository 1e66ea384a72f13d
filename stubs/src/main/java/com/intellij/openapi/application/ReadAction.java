// Stand-in for the host platform's ReadAction: the stand-in has no read/write lock, so a read action holds nothing.
package com.intellij.openapi.application;

public class ReadAction {
  public static AccessToken start() {
    return new AccessToken() {
      public void finish() {
      }
    };
  }
}
