// Stand-in for the host platform's SmartIndentOptionsEditor: the indent fields with the continuation indent.
package com.intellij.application.options;

public class SmartIndentOptionsEditor extends IndentOptionsEditor {
  public SmartIndentOptionsEditor() {
    addField("Continuation indent:", "CONTINUATION_INDENT_SIZE");
  }
}
