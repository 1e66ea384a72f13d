// Stand-in for the host platform's AllIcons: blank 16x16 placeholders.
package com.intellij.icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public class AllIcons {
  public static class Actions {
    public static final Icon Close = EmptyIcon.create(16);
    public static final Icon CloseHovered = EmptyIcon.create(16);
    public static final Icon Execute = EmptyIcon.create(16);
    public static final Icon Refresh = EmptyIcon.create(16);
    public static final Icon Restart = EmptyIcon.create(16);
    public static final Icon Cancel = EmptyIcon.create(16);
    public static final Icon Help = EmptyIcon.create(16);
    public static final Icon Suspend = EmptyIcon.create(16);
  }

  public static class General {
    public static final Icon Error = EmptyIcon.create(16);
    public static final Icon Warning = EmptyIcon.create(16);
    public static final Icon Run = EmptyIcon.create(16);
    public static final Icon Add = EmptyIcon.create(16);
    public static final Icon Information = EmptyIcon.create(16);
  }

  public static class Debugger {
    public static final Icon Db_invalid_breakpoint = EmptyIcon.create(16);
  }

  public static class FileTypes {
    public static final Icon Any_type = EmptyIcon.create(16);
  }
}
