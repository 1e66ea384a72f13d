// Stand-in for the host platform's VfsUtilCore: walks a file tree with a visitor; a file's path below a directory.
package com.intellij.openapi.vfs;

import java.nio.file.Files;
import java.nio.file.Paths;

public class VfsUtilCore {
  public static String getRelativePath(VirtualFile ancestor, VirtualFile file, char separator) {
    String path = file.getPath();
    String prefix = ancestor.getPath().endsWith("/") ? ancestor.getPath() : ancestor.getPath() + "/";
    if (path.equals(ancestor.getPath())) return "";
    return path.startsWith(prefix) ? path.substring(prefix.length()).replace('/', separator) : null;
  }

  public static void visitChildrenRecursively(VirtualFile file, VirtualFileVisitor visitor) {
    if (!visitor.visitFile(file)) return;
    if (file.isDirectory() && (visitor.myFollowSymlinks || !Files.isSymbolicLink(Paths.get(file.getPath())))) {
      for (VirtualFile child : file.getChildren()) visitChildrenRecursively(child, visitor);
    }
    visitor.afterChildrenVisited(file);
  }
}
