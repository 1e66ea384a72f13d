// Stand-in for the host platform's DataManager: asks the DataProviders from the component up to the window.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

import java.awt.Component;

public class DataManager {
  private static final DataManager ourInstance = new DataManager();

  public static DataManager getInstance() {
    return ourInstance;
  }

  public DataContext getDataContext(final Component component) {
    return new DataContext() {
      public Object getData(String dataId) {
        if (PlatformDataKeys.CONTEXT_COMPONENT.is(dataId)) return component;
        // Data rules are not applied here; the platform also derives keys from other keys' values.
        for (Component c = component; c != null; c = c.getParent()) {
          if (c instanceof DataProvider) {
            Object data = ((DataProvider)c).getData(dataId);
            if (data != null) return data;
          }
        }
        return null;
      }
    };
  }
}
