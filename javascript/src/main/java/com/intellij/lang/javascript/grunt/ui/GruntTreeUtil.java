/*
 * Static helpers that map a tree path to its node and a node to the Grunt task it stands for.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.lang.javascript.grunt.structure.GruntTask;
import com.intellij.lang.javascript.grunt.structure.GruntfileStructure;
import com.intellij.util.ObjectUtils;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntTreeUtil {

  private GruntTreeUtil() {
  }

  @Nullable
  public static DefaultMutableTreeNode toNode(@Nullable TreePath path) {
    if (path == null) {
      return null;
    }
    // Yields null when the path's last element is not a DefaultMutableTreeNode.
    return ObjectUtils.tryCast(
      path.getLastPathComponent(),
      DefaultMutableTreeNode.class
    );
  }

  @Nullable
  public static GruntTask findTaskFor(@NotNull final DefaultMutableTreeNode node) {
    final Object userObject = node.getUserObject();
    // A Grunt file node maps to that file's default task, which may be null; other nodes yield
    // their user object if it is a task, else null.
    if (userObject instanceof GruntfileStructure) {
      final GruntfileStructure structure = (GruntfileStructure) userObject;
      return structure.findDefaultTask();
    }
    return ObjectUtils.tryCast(userObject, GruntTask.class);
  }
}
