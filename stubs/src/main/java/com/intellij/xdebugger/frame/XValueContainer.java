// Stand-in for the host platform's XValueContainer: a node of a debugger variables view.
package com.intellij.xdebugger.frame;

public abstract class XValueContainer {
}
