// Stand-in for the host platform's ExpandMacroToPathMap: puts paths in place of $NAME$ macros in a text.
package com.intellij.openapi.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpandMacroToPathMap {
  private final Map<String, String> myMacros = new LinkedHashMap<String, String>();

  public void addMacroExpand(String macroName, String path) {
    myMacros.put(macroName, path);
  }

  public String substitute(String text, boolean caseSensitive) {
    for (Map.Entry<String, String> macro : myMacros.entrySet()) {
      Pattern pattern = Pattern.compile(Pattern.quote("$" + macro.getKey() + "$"), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
      text = pattern.matcher(text).replaceAll(Matcher.quoteReplacement(macro.getValue()));
    }
    return text;
  }
}
