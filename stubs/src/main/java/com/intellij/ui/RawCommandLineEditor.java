// Stand-in for the host platform's RawCommandLineEditor: a one-line field for a command line's parameters.
package com.intellij.ui;

import javax.swing.JTextField;

public class RawCommandLineEditor extends JTextField implements TextAccessor {
}
