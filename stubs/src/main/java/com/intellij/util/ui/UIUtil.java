// Stand-in for the host platform's UIUtil.
package com.intellij.util.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.Gray;

import java.awt.Color;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class UIUtil {
  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }

  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    ApplicationManager.getApplication().invokeAndWait(runnable);
  }

  public static Color getBorderColor() {
    return Gray.get(192);
  }

  public static void setLineStyleAngled(JTree tree) {
    tree.putClientProperty("JTree.lineStyle", "Angled");
  }

  public static java.awt.Font getListFont() {
    return javax.swing.UIManager.getFont("List.font");
  }

  public static boolean isUnderDarcula() {
    // This always returns false here, while the platform returns true when the Darcula look and
    // feel is active.
    return false;
  }
}
