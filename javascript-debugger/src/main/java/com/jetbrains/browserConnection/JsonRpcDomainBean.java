/*
 * Bean for registrations of the com.jetbrains.jsonRpcDomain extension point; getValue creates the
 * class named by implementation on its first call and returns that same instance afterwards.
 */
package com.jetbrains.browserConnection;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;

public class JsonRpcDomainBean {
  public static final ExtensionPointName<JsonRpcDomainBean> EP_NAME = ExtensionPointName.create("com.jetbrains.jsonRpcDomain");

  public String name;
  public String implementation;
  public boolean overridable;

  private Object myValue;

  /**
   * Synchronized so that concurrent first calls create only one instance. An unknown class name
   * becomes an IllegalStateException; myValue then stays null, so the next call tries again.
   */
  public synchronized Object getValue() {
    if (myValue == null) {
      try {
        myValue = ApplicationManager.getApplication().instantiate(Class.forName(implementation));
      }
      catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
    return myValue;
  }
}
