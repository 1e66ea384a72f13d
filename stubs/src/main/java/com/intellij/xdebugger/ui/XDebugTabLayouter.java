// Stand-in for the host platform's XDebugTabLayouter: lays out a debugger tab (the stand-in host shows none).
package com.intellij.xdebugger.ui;

public class XDebugTabLayouter {
}
