// Stand-in for the host platform's LanguageExtensionPoint: a class (or its field), for a language or file extensions.
package com.intellij.lang;

public class LanguageExtensionPoint {
  public String implementationClass;
  public String fieldName;
  public String language;
  public String extensions;
}
