// Stand-in for the host platform's CommonCodeStyleSettings: the options that many languages share, as public fields.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

public class CommonCodeStyleSettings {
  private IndentOptions myIndentOptions;

  public boolean SPACE_AROUND_ASSIGNMENT_OPERATORS = true;
  public boolean SPACE_AROUND_LOGICAL_OPERATORS = true;
  public boolean SPACE_AROUND_EQUALITY_OPERATORS = true;
  public boolean SPACE_AROUND_ADDITIVE_OPERATORS = true;
  public boolean SPACE_AFTER_COMMA = true;
  public boolean SPACE_BEFORE_COMMA;
  public boolean SPACE_BEFORE_METHOD_CALL_PARENTHESES;
  public boolean SPACE_BEFORE_IF_PARENTHESES = true;
  public boolean SPACE_BEFORE_METHOD_LBRACE = true;

  public boolean KEEP_LINE_BREAKS = true;
  public int BRACE_STYLE = 1;
  public int CLASS_BRACE_STYLE = 1;
  public int METHOD_BRACE_STYLE = 1;
  public int CALL_PARAMETERS_WRAP;
  public int METHOD_PARAMETERS_WRAP;
  public int ARRAY_INITIALIZER_WRAP;
  public boolean ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE;
  public boolean ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE;
  public boolean ELSE_ON_NEW_LINE;
  public int TERNARY_OPERATION_WRAP;
  public int EXTENDS_LIST_WRAP;
  public boolean ALIGN_MULTILINE_EXTENDS_LIST;
  public int EXTENDS_KEYWORD_WRAP;

  public int KEEP_BLANK_LINES_IN_CODE = 2;
  public int BLANK_LINES_AFTER_IMPORTS = 1;
  public int BLANK_LINES_AROUND_METHOD = 1;

  /**
   * The language argument is ignored in this stub, unlike the platform class, which keeps it for
   * getLanguage.
   */
  public CommonCodeStyleSettings(Language language) {
  }

  public IndentOptions initIndentOptions() {
    return myIndentOptions = new IndentOptions();
  }

  public IndentOptions getIndentOptions() {
    return myIndentOptions;
  }

  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
  }
}
