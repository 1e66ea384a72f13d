// Stand-in for the host platform's IconLoader: a missing image resource gives a blank 16x16 icon.
package com.intellij.openapi.util;

import com.intellij.util.ui.EmptyIcon;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {
  public static Icon getIcon(String path) {
    return getIcon(path, IconLoader.class);
  }

  public static Icon getIcon(String path, Class<?> aClass) {
    URL url = aClass.getResource(path);
    return url != null ? new ImageIcon(url) : EmptyIcon.create(16);
  }
}
