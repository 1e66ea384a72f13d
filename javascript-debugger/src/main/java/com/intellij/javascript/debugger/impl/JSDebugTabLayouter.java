/*
 * Tab layouter for a JavaScript debug process; the constructor keeps nothing from its process
 * argument, so all layout behaviour comes from XDebugTabLayouter.
 */
package com.intellij.javascript.debugger.impl;

import com.intellij.xdebugger.ui.XDebugTabLayouter;

import org.jetbrains.annotations.NotNull;

public class JSDebugTabLayouter extends XDebugTabLayouter {
  public JSDebugTabLayouter(@NotNull JSDebugProcess<?> process) {
  }
}
