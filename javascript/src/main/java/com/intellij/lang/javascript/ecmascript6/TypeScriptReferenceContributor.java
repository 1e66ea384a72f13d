package com.intellij.lang.javascript.ecmascript6;

import java.util.regex.Pattern;

/** The file references: a line comment /// <reference path="..."/>, the path being group 2. */
public class TypeScriptReferenceContributor {
  public static final Pattern TYPESCRIPT_REFERENCE_PATH = Pattern.compile("///\\s*<reference\\s+path\\s*=\\s*([\"'])(.*?)\\1\\s*/>\\s*");
}
