package com.intellij.lang.typescript.formatter;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

/** The TypeScript spacing options of its own; the code-style page finds them by field name. */
public class TypeScriptCodeStyleSettings extends CustomCodeStyleSettings {
  public boolean SPACE_BEFORE_PROPERTY_COLON;
  public boolean SPACE_AFTER_PROPERTY_COLON = true;
  public boolean SPACE_AFTER_DOTS_IN_REST_PARAMETER;
  public boolean SPACE_BEFORE_FUNCTION_LEFT_PARENTH;
  public boolean SPACE_BEFORE_TYPE_COLON;
  public boolean SPACE_AFTER_TYPE_COLON;
  public boolean SPACE_BEFORE_CLASS_LBRACE = true;

  public TypeScriptCodeStyleSettings(CodeStyleSettings container) {
    super("TypeScriptCodeStyleSettings", container);
  }
}
