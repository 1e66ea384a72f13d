package com.intellij.lang.javascript.inspections;

public class JSValidateTypesInspection {
  public static final String SHORT_NAME = "JSValidateTypes";
}
