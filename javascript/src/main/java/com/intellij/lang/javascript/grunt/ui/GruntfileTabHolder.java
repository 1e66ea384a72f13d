/*
 * Builds one tab per Grunt file. The file's task tree sits in a scroll pane on a panel with a top
 * border, and that panel is wrapped in a TabInfo. The TabInfo is labelled with the file name, uses
 * the project-relative path as its tooltip and shows the file type icon. The tab label carries a
 * close button whose action asks the project's GruntfileManager to drop the file; this class does
 * not remove the tab itself.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.grunt.GruntUtil;
import com.intellij.lang.javascript.grunt.GruntfileManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SideBorder;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;

public class GruntfileTabHolder {

  @NotNull private final Project myProject;
  @NotNull private final VirtualFile myGruntfile;
  @NotNull private final GruntTaskTree myTaskTree;
  @NotNull private final TabInfo myTabInfo;

  public GruntfileTabHolder(@NotNull Project project, @NotNull VirtualFile gruntfile, @NotNull GruntToolWindowPanel mainPanel) {
    myProject = project;
    myGruntfile = gruntfile;
    myTaskTree = new GruntTaskTree(mainPanel, gruntfile);

    // Scroll bars appear only when the tree outgrows the visible area in that direction.
    JScrollPane treeScrollPane = ScrollPaneFactory.createScrollPane(myTaskTree.getComponent());
    treeScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    treeScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(new SideBorder(UIUtil.getBorderColor(), SideBorder.TOP));
    panel.add(treeScrollPane, BorderLayout.CENTER);
    myTabInfo = new TabInfo(panel);
    myTabInfo.setTooltipText(GruntUtil.getRelativePath(project, gruntfile));
    myTabInfo.setText(gruntfile.getName());
    myTabInfo.setIcon(gruntfile.getFileType().getIcon());

    DefaultActionGroup tabActions = new DefaultActionGroup();
    tabActions.add(new CloseTab());
    myTabInfo.setTabLabelActions(tabActions , ActionPlaces.UNKNOWN);
  }

  @NotNull
  public GruntTaskTree getTaskTree() {
    return myTaskTree;
  }

  @NotNull
  public TabInfo getTabInfo() {
    return myTabInfo;
  }

  /**
   * Non-static, so the action can reach the enclosing holder's project and file.
   */
  private class CloseTab extends AnAction {

    public CloseTab() {
    }

    /**
     * Sets the normal and hovered close icons and keeps the button visible on every presentation
     * update.
     */
    @Override
    public void update(AnActionEvent e) {
      e.getPresentation().setIcon(AllIcons.Actions.Close);
      e.getPresentation().setHoveredIcon(AllIcons.Actions.CloseHovered);
      e.getPresentation().setVisible(true);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // Closing is only a request to the manager; any removal of the tab follows from what that
      // manager does with the removed file.
      GruntfileManager gruntfileManager = GruntfileManager.getInstance(myProject);
      gruntfileManager.removeGruntfile(myGruntfile);
    }

  }
}
