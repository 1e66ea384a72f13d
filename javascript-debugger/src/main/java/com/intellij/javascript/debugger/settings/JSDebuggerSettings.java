/*
 * Debugger display flags kept as a platform service and saved as JSDebuggerSettings in
 * javascriptDebugger.xml. The platform calls getState, which returns the object itself, when
 * saving, and calls loadState to copy both flags back from a loaded copy. The two hide methods
 * only switch flags off; turning a flag on again means assigning the public field.
 */
package com.intellij.javascript.debugger.settings;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

@State(name = "JSDebuggerSettings", storages = @Storage(file = "javascriptDebugger.xml"))
public class JSDebuggerSettings implements PersistentStateComponent<JSDebuggerSettings> {
  /**
   * Both flags start as true, so both kinds of value are shown until they are hidden or a saved
   * false is loaded.
   */
  public boolean showFunctions = true;
  public boolean showDomProperties = true;

  public static JSDebuggerSettings getInstance() {
    return ServiceManager.getService(JSDebuggerSettings.class);
  }

  public void hideFunctionValues() {
    showFunctions = false;
  }

  public void hideDomProperties() {
    showDomProperties = false;
  }

  @Override
  public JSDebuggerSettings getState() {
    return this;
  }

  @Override
  public void loadState(JSDebuggerSettings state) {
    showFunctions = state.showFunctions;
    showDomProperties = state.showDomProperties;
  }
}
