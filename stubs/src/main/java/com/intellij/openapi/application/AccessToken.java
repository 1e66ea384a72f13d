// Stand-in for the host platform's AccessToken: ends the action that gave it.
package com.intellij.openapi.application;

public abstract class AccessToken {
  public abstract void finish();
}
