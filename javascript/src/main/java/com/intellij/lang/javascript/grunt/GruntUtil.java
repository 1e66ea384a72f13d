package com.intellij.lang.javascript.grunt;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntUtil {

  private GruntUtil() {
  }

  /**
   * Looks only at the direct children of the project base directory.
   */
  @Nullable
  public static VirtualFile findChildGruntfile(@NotNull Project project) {
    VirtualFile baseDir = project.getBaseDir();
    if (baseDir != null) {
      for (VirtualFile child : baseDir.getChildren()) {
        if (isFileLookingLikeGruntfile(child)) {
          return child;
        }
      }
    }
    return null;
  }

  public static boolean isFileLookingLikeGruntfile(@Nullable VirtualFile file) {
    if (file == null || file.isDirectory()) {
      return false;
    }
    String name = file.getName();
    return name.equalsIgnoreCase("Gruntfile.js") || name.equalsIgnoreCase("Gruntfile.coffee");
  }

  /**
   * The path relative to the project base directory, the base directory's name for the base
   * directory itself, and the full path for files outside it.
   */
  @NotNull
  public static String getRelativePath(@NotNull Project project, @NotNull VirtualFile file) {
    VirtualFile baseDir = project.getBaseDir();
    String path = file.getPath();
    if (baseDir != null) {
      if (path.equals(baseDir.getPath())) {
        return baseDir.getName();
      }
      if (path.startsWith(baseDir.getPath() + "/")) {
        return path.substring(baseDir.getPath().length() + 1);
      }
    }
    return path;
  }

  /**
   * Runs grunt from PATH in the Gruntfile's directory; noColor asks grunt for plain text, which the
   * task fetch parses.
   */
  @NotNull
  public static GeneralCommandLine createTemplateGruntCommandLine(@Nullable Project project,
                                                                  @NotNull String systemDependentGruntfilePath,
                                                                  boolean noColor) {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.setExePath("grunt");
    commandLine.setWorkDirectory(new File(systemDependentGruntfilePath).getParentFile());
    if (noColor) {
      commandLine.addParameter("--no-color");
    }
    commandLine.addParameters("--gruntfile", systemDependentGruntfilePath);
    return commandLine;
  }
}
