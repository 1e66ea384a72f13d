// Stand-in for the host platform's XValue: a debugger variables view node that shows a value.
package com.intellij.xdebugger.frame;

public abstract class XValue extends XValueContainer {
}
