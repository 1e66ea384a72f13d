/*
 * Loads the field icon once, when the class loads.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class UmlIcons {
  public static final Icon Field = IconLoader.getIcon("/icons/field.png", UmlIcons.class);
}
