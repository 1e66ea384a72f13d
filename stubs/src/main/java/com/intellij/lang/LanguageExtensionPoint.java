// Stand-in for the host platform's LanguageExtensionPoint: the class (or its static field) that the extension names,
// with its language id or its file extensions (';'-separated).
package com.intellij.lang;

public class LanguageExtensionPoint {
  public String implementationClass;
  public String fieldName;
  public String language;
  public String extensions;
}
