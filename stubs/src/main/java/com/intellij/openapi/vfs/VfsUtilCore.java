// Stand-in for the host platform's VfsUtilCore: walks a file tree with a visitor.
package com.intellij.openapi.vfs;

import java.nio.file.Files;
import java.nio.file.Paths;

public class VfsUtilCore {
  public static void visitChildrenRecursively(VirtualFile file, VirtualFileVisitor visitor) {
    if (!visitor.visitFile(file)) return;
    if (file.isDirectory() && (visitor.myFollowSymlinks || !Files.isSymbolicLink(Paths.get(file.getPath())))) {
      for (VirtualFile child : file.getChildren()) visitChildrenRecursively(child, visitor);
    }
    visitor.afterChildrenVisited(file);
  }
}
