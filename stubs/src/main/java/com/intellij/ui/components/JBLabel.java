// Stand-in for the host platform's JBLabel: a plain label.
package com.intellij.ui.components;

import javax.swing.JLabel;

public class JBLabel extends JLabel {
}
