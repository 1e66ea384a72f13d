// Stand-in for the host platform's PlatformDataKeys.
package com.intellij.openapi.actionSystem;

/**
 * Declares only two keys, where the platform's class has many more.
 */
public class PlatformDataKeys extends CommonDataKeys {
  public static final DataKey<java.awt.Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");
  public static final DataKey<String> HELP_ID = DataKey.create("helpId");
}
