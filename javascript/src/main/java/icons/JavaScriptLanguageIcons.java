/*
 * Groups the plugin's icon handles into nested holder classes by area, and every field is loaded
 * once through one shared helper.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class JavaScriptLanguageIcons {
  /**
   * Resolves the path against resources reachable through this class; every caller starts its path
   * with a slash, so the path counts from the resource root and not from the icons package.
   */
  private static Icon load(String path) {
    return IconLoader.getIcon(path, JavaScriptLanguageIcons.class);
  }

  /**
   * Java initializes a nested class only on its first use, so using one icon group does not load
   * the others.
   */
  public static class FileTypes {
    public static final Icon JsHint = load("/icons/fileTypes/jsHint.png");
    public static final Icon JsTestFile = load("/icons/fileTypes/jsTestFile.png");
  }

  public static class Grunt {
    public static final Icon Grunt = load("/icons/grunt/grunt.png");
    public static final Icon Grunt_force_option = load("/icons/grunt/grunt_force_option.png");
    public static final Icon Grunt_toolwindow = load("/icons/grunt/grunt_toolwindow.png");
    public static final Icon Grunt_verbose_option = load("/icons/grunt/grunt_verbose_option.png");
  }

  public static class Library {
    public static final Icon JsCompact = load("/icons/library/jsCompact.png");
    public static final Icon JsLibrary = load("/icons/library/jsLibrary.png");
    public static final Icon JsSource = load("/icons/library/jsSource.png");
  }
}
