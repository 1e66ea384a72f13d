/*
 * Copies the bundled helper scripts from the class resources into a python-helpers folder under
 * the system path the first time they are asked for, then hands out paths inside that folder.
 */
package com.jetbrains.python;

import com.intellij.openapi.application.PathManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PythonHelpersLocator {
  private static final String[] HELPERS = {"generator3.py", "pydev/pydevd.py"};
  private static File ourRoot;

  /**
   * Synchronized and lazy: ourRoot is set only after every copy succeeds, so a failed copy throws
   * IllegalStateException and the next call tries all copies again.
   */
  public static synchronized File getHelpersRoot() {
    if (ourRoot == null) {
      File root = new File(PathManager.getSystemPath(), "python-helpers");
      for (String name : HELPERS) {
        File file = new File(root, name);
        // Creates parent folders such as pydev before the copy.
        file.getParentFile().mkdirs();
        try (InputStream stream = PythonHelpersLocator.class.getResourceAsStream("helpers/" + name)) {
          // REPLACE_EXISTING overwrites copies left by earlier runs.
          Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e) {
          throw new IllegalStateException("Can't write the helper " + file, e);
        }
      }
      ourRoot = root;
    }
    return ourRoot;
  }

  public static String getHelperPath(String name) {
    // Triggers the copy on first use; the name is not checked against HELPERS.
    return new File(getHelpersRoot(), name).getPath();
  }
}
