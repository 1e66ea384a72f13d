// Stand-in for the CSS plugin's AtRuleType.
package com.intellij.psi.css.descriptor;

public enum AtRuleType {
  NONE, NONAME, MEDIA, JQUERY
}
