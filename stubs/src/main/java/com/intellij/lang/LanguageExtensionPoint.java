// Stand-in for the host platform's LanguageExtensionPoint, with the language's file extensions (';'-separated).
package com.intellij.lang;

public class LanguageExtensionPoint {
  public String implementationClass;
  public String extensions;
}
