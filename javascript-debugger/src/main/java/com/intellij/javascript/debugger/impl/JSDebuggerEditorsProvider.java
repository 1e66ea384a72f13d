/*
 * Gives the debugger's expression editors one shared file type. It is an anonymous FileType named
 * "JavaScript" with the generic any-type icon, created once in a static field and returned on
 * every call.
 */
package com.intellij.javascript.debugger.impl;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;

import javax.swing.Icon;

public class JSDebuggerEditorsProvider extends XDebuggerEditorsProvider {
  private static final FileType JAVASCRIPT = new FileType() {
    public String getName() {
      return "JavaScript";
    }

    public Icon getIcon() {
      return AllIcons.FileTypes.Any_type;
    }
  };

  @Override
  public FileType getFileType() {
    return JAVASCRIPT;
  }
}
