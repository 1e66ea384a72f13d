// Stand-in for the host platform's LanguageExtensionPoint: a language's implementation class and (in place of a
// file type registration) the file extensions of that language, separated by ';'.
package com.intellij.lang;

public class LanguageExtensionPoint {
  public String implementationClass;
  public String extensions;
}
