// Stand-in for the host platform's StoragePathMacros.
package com.intellij.openapi.components;

public class StoragePathMacros {
  public static final String WORKSPACE_FILE = "$WORKSPACE_FILE$";
  public static final String PROJECT_CONFIG_DIR = "$PROJECT_CONFIG_DIR$";
}
