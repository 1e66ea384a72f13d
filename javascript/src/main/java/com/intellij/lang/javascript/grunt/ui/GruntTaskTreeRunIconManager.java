/*
 * Tracks the mouse over a Grunt task tree, so renderers can draw a run icon on the hovered task
 * row and the tree can show a hand cursor over that icon. installOn attaches motion, exit and
 * selection listeners. Mouse moves find the row under the pointer, record it as the hovered node
 * if it is a task, and switch the cursor when the pointer lies in the icon zone. That zone starts
 * at the row width the renderer last reported through setRowWidth. Each state change calls
 * nodeChanged on the affected rows so they repaint. Selected rows show the icon until the mouse
 * first hovers a task node.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.icons.AllIcons;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntTaskTreeRunIconManager {

  public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  public static final Icon RUN_ICON = AllIcons.General.Run;

  private final JTree myTree;
  private final Cursor myDefaultCursor;
  private final DefaultTreeModel myTreeModel;
  private TreeNode myMouseOverTaskNode;
  private Cursor myCursor;
  /**
   * Set by the renderer while painting. Hit tests only apply to this node, because the width
   * belongs to it alone.
   */
  private TreeNode myRowWidthForNode;
  private int myRowWidth;
  /**
   * Cached row under the pointer, reused while the pointer stays within that row's vertical range.
   */
  private MouseOverNodeInfo myLastNodeInfo;
  // in case user has node in tree selected, they will see presentation
  // identical to the mouse-over mode
  private boolean myMouseTouchedLast = false;

  private GruntTaskTreeRunIconManager(@NotNull final JTree tree, @NotNull final DefaultTreeModel treeModel) {
    myTree = tree;
    myDefaultCursor = tree.getCursor();
    myCursor = myDefaultCursor;
    myTreeModel = treeModel;
  }

  private void start() {
    myTree.addMouseMotionListener(new MouseAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        final int x = e.getX();
        final int y = e.getY();
        MouseOverNodeInfo nodeInfo = getMouseOverNodeInfo(x, y);
        TreeNode taskNode = nodeInfo != null ? nodeInfo.getGruntTaskNode() : null;
        // The hover state is updated first because a change of node resets the cursor to default.
        // The cursor computed on the next line then wins.
        setMouseOverTaskNode(taskNode);

        boolean mouseInsideRunIcon = isMouseInsideRunIcon(nodeInfo, taskNode, x);

        setCursor(mouseInsideRunIcon);
      }
    });
    myTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseExited(MouseEvent e) {
        // Leaving the tree clears the hover, so that row repaints without its icon.
        setMouseOverTaskNode(null);
      }
    });
    myTree.addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
        // Any selection change gives selected rows back the icon presentation, until the mouse
        // hovers a task again.
        myMouseTouchedLast = false;
        final TreePath[] paths = e.getPaths();

        if (paths.length > 0) {
          // explicitly call it here, since at this point it's hard to catch in the above MouseMotionListener
          setMouseOverTaskNode(null);
        }

        updatePaths(paths);
      }
    });
  }

  private void updatePaths(@Nullable final TreePath[] paths) {
    // getSelectionPaths can return null when nothing is selected.
    if (paths == null) {
      return;
    }
    for (TreePath path : paths) {
      DefaultMutableTreeNode node = GruntTreeUtil.toNode(path);
      if (node != null) {
        // HACK to redraw node
        myTreeModel.nodeChanged(node);
      }
    }
  }

  /**
   * This method should only be used by renderers between {@link #setRowWidth(TreeNode, int)} and rendering painting.
   *
   * @param e Mouse event to retrieve position from
   * @return <code>true</code> if mouse is inside run icon; <code>false</code> otherwise
   */
  public boolean isMouseInsideRunIcon(@NotNull final MouseEvent e) {
    MouseOverNodeInfo nodeInfo = getMouseOverNodeInfo(e.getX(), e.getY());
    TreeNode taskNode = nodeInfo != null ? nodeInfo.getGruntTaskNode() : null;

    return isMouseInsideRunIcon(nodeInfo, taskNode, e.getX());
  }

  /**
   * Reuses the last-used node info while the mouse stays within the same row,
   * so no tree calculations are performed in that case.
   */
  @Nullable
  private MouseOverNodeInfo getMouseOverNodeInfo(int x, int y) {
    MouseOverNodeInfo nodeInfo = myLastNodeInfo;
    // Only y is checked, so horizontal moves within one row reuse the cached info with no tree
    // lookup.
    if (nodeInfo == null || !nodeInfo.containsY(y)) {
      nodeInfo = createMouseOverNodeInfo(x, y);
      myLastNodeInfo = nodeInfo;
    }
    return nodeInfo;
  }

  @Nullable
  private MouseOverNodeInfo createMouseOverNodeInfo(final int x, final int y) {
    final TreePath closestPath = myTree.getClosestPathForLocation(x, y);
    if (closestPath != null) {
      Rectangle pathBounds = myTree.getPathBounds(closestPath);
      if (pathBounds != null) {
        // getClosestPathForLocation returns the nearest row even for a point outside every row,
        // for example below the last one. This check turns such points into null.
        if (y >= pathBounds.y && y < pathBounds.y + pathBounds.height) {
          return new MouseOverNodeInfo(closestPath, pathBounds);
        }
      }
    }
    return null;
  }

  public boolean isMouseOverTaskNode(@NotNull final TreeNode taskNode) {
    return myMouseOverTaskNode == taskNode;
  }

  public boolean isWithIconForSelectedNode() {
    return !myMouseTouchedLast;
  }

  private void setMouseOverTaskNode(@Nullable TreeNode taskNode) {
    final TreeNode oldTaskNode = myMouseOverTaskNode;
    // Repeated moves over the same node do nothing. Without this, every mouse move would trigger
    // repaints.
    if (oldTaskNode != taskNode) {
      setCursor(false);
      myMouseOverTaskNode = taskNode;
      if (oldTaskNode != null) {
        // HACK to redraw node
        myTreeModel.nodeChanged(oldTaskNode);
      }
      if (taskNode != null) {
        // On the first hover after a selection change, the flag flips and the selected rows are
        // repainted, so they drop their icon presentation.
        if (!myMouseTouchedLast) {
          myMouseTouchedLast = true;
          updatePaths(myTree.getSelectionModel().getSelectionPaths());
        }

        myTreeModel.nodeChanged(taskNode);
      }
    }
  }

  private boolean isMouseInsideRunIcon(@Nullable MouseOverNodeInfo nodeInfo, @Nullable TreeNode mouseOverTaskNode, int x) {
    if (nodeInfo == null || mouseOverTaskNode == null) {
      return false;
    }
    if (mouseOverTaskNode != myRowWidthForNode) {
      return false;
    }
    // x becomes relative to the row's left edge, and the zone is widened by delta on both sides.
    // With myRowWidth 100 and icon width w, relative x from 97 up to 104 + w counts as inside.
    x -= nodeInfo.myBounds.x;
    final int delta = 4;
    return myRowWidth < x + delta && x - delta <= myRowWidth + RUN_ICON.getIconWidth();
  }

  private void setCursor(boolean mouseInsideRunIcon) {
    Cursor cursor = mouseInsideRunIcon ? HAND_CURSOR : myDefaultCursor;
    // setCursor on the tree is only called when the cursor actually changes.
    if (myCursor != cursor) {
      myCursor = cursor;
      myTree.setCursor(cursor);
    }
  }

  @NotNull
  public static GruntTaskTreeRunIconManager installOn(@NotNull final JTree tree, @NotNull final DefaultTreeModel treeModel) {
    GruntTaskTreeRunIconManager tracker = new GruntTaskTreeRunIconManager(tree, treeModel);
    tracker.start();
    //noinspection ConstantConditions
    return tracker;
  }

  /**
   * Renderers call this for the row being painted, before they call
   * isMouseInsideRunIcon(MouseEvent).
   */
  public void setRowWidth(@NotNull final TreeNode node, int width) {
    myRowWidthForNode = node;
    myRowWidth = width;
  }

  private static class MouseOverNodeInfo {
    private final Rectangle myBounds;
    private final DefaultMutableTreeNode myNode;
    private final boolean myGruntTask;

    private MouseOverNodeInfo(@NotNull final TreePath path, @NotNull final Rectangle bounds) {
      myBounds = bounds;
      myNode = GruntTreeUtil.toNode(path);
      // Whether the row is a task is decided once, when the info is built, so cached rows do not
      // look it up again.
      myGruntTask = myNode != null && GruntTreeUtil.findTaskFor(myNode) != null;
    }

    public boolean containsY(int y) {
      return y >= myBounds.y && y < myBounds.y + myBounds.height;
    }

    @Nullable
    public TreeNode getGruntTaskNode() {
      return myGruntTask ? myNode : null;
    }
  }
}
