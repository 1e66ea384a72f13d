/*
 * Builds and maintains a Swing tree of the Grunt tasks defined in one Gruntfile, shown inside a
 * tool window panel. The constructor shows the structure cached in the project's GruntfileManager
 * if there is one; otherwise it waits until the tree is first shown and then calls reload. reload
 * fetches the structure on a pooled thread and, back on the UI thread, either rebuilds the tree
 * from it or shows an error node, then caches the result. Selected rows are resolved to tasks and
 * combined into a task list, which is run through the console manager with the current CLI
 * options. The console error this tree shows is remembered so that the next rebuild, error or
 * removal hides it.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.grunt.GruntCliOptions;
import com.intellij.lang.javascript.grunt.GruntUtil;
import com.intellij.lang.javascript.grunt.GruntfileManager;
import com.intellij.lang.javascript.grunt.structure.GruntAliasTask;
import com.intellij.lang.javascript.grunt.structure.GruntCoreTask;
import com.intellij.lang.javascript.grunt.structure.GruntTargetTask;
import com.intellij.lang.javascript.grunt.structure.GruntTask;
import com.intellij.lang.javascript.grunt.structure.GruntTaskFetchException;
import com.intellij.lang.javascript.grunt.structure.GruntTaskList;
import com.intellij.lang.javascript.grunt.structure.GruntTaskStructureUtil;
import com.intellij.lang.javascript.grunt.structure.GruntfileStructure;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ClickListener;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.LoadingNode;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntTaskTree {

  private final Project myProject;
  private final GruntToolWindowPanel myMainPanel;
  private final VirtualFile myGruntfile;
  private final DefaultMutableTreeNode myTaskTreeRoot;
  private final DefaultTreeModel myTreeModel;
  private final Tree myTree;
  private final GruntTaskTreeRunIconManager myRunIconManager;

  /**
   * Set at the start of reload and cleared in stopReloading, which runs on the UI thread after the
   * fetch ends either way; exposed through isReloading.
   */
  private boolean myReloading;

  /**
   * The error this tree last showed in the console, or null; kept so hideLastError removes exactly
   * that one before it is replaced and when the tree is removed.
   */
  private TaskFetchErrorInfo myLastErrorInfo;

  public GruntTaskTree(@NotNull GruntToolWindowPanel mainPanel, @NotNull VirtualFile gruntfile) {
    myProject = mainPanel.getProject();
    myMainPanel = mainPanel;
    myGruntfile = gruntfile;

    // The root carries only a marker and is hidden below, so the Gruntfile node and the group
    // nodes appear as the top-level rows.
    myTaskTreeRoot = new DefaultMutableTreeNode(SpecialNode.INVISIBLE_ROOT, true);
    myTreeModel = new DefaultTreeModel(myTaskTreeRoot, false);
    myTree = new Tree(myTreeModel);
    // A toggle click count of 0 stops a double click from expanding or collapsing a row, which
    // leaves the double click to the click listener that runs the task.
    myTree.setToggleClickCount(0);
    myTree.setCellRenderer(new GruntTreeCellRenderer());
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);

    UIUtil.setLineStyleAngled(myTree);

    // Speed search matches on getName for every task row, including target rows, which display the
    // target name instead. All other rows return an empty string, so typing finds only task rows.
    new TreeSpeedSearch(myTree, new Convertor<TreePath, String>() {
      @Override
      public String convert(TreePath path) {
        Object userObject = getUserObject(path);
        if (userObject instanceof GruntTask) {
          GruntTask task = (GruntTask)userObject;
          return task.getName();
        }
        return "";
      }
    }, true);

    TreeUtil.installActions(myTree);

    installExtraActions();

    // The cell renderer and the click listener both consult this manager for the hover state and
    // the run icon's hit area.
    myRunIconManager = GruntTaskTreeRunIconManager.installOn(myTree, myTreeModel);

    GruntfileManager gruntfileManager = GruntfileManager.getInstance(myProject);
    GruntfileStructure cachedStructure = gruntfileManager.getCachedStructure(gruntfile);
    if (cachedStructure != null) {
      setStructure(cachedStructure);
    }
    else {
      // With no cached structure, nothing is fetched until the tree is first shown, so a tree that
      // is never displayed never starts a fetch.
      UiNotifyConnector.doWhenFirstShown(myTree, new Runnable() {
        @Override
        public void run() {
          GruntTaskTree.this.reload();
        }
      });
    }
  }

  private void installExtraActions() {
    // Both actions also form the context menu group. Their constructors set the Enter and F4
    // shortcuts, and these are registered on the tree so they work without opening the menu.
    List<AnAction> actionList = ContainerUtil.newArrayList(new RunAction(), new JumpToSourceAction());
    DefaultActionGroup actionGroup = new DefaultActionGroup(actionList);

    for (AnAction action: actionList) {
      ShortcutSet shortcutSet = action.getShortcutSet();
      if (shortcutSet != null) {
        action.registerCustomShortcutSet(shortcutSet, myTree);
      }
    }

    PopupHandler.installPopupHandler(myTree, actionGroup, ActionPlaces.UNKNOWN, ActionManager.getInstance());

    new ClickListener() {
      @Override
      public boolean onClick(@NotNull MouseEvent event, int clickCount) {
        // Only the left button runs tasks. A single click runs only when it lands on the run icon,
        // a double click runs from anywhere on the row, and other click counts do nothing.
        // Returning true consumes the click; with no runnable selection it falls through and
        // returns false.
        if (event.getButton() == MouseEvent.BUTTON1) {
          boolean run = false;

          if (clickCount == 1) {
            run = myRunIconManager.isMouseInsideRunIcon(event);
          }
          else if (clickCount == 2) {
            run = true;
          }

          if (run) {
            GruntTaskList taskList = getSelectedTaskList();
            if (taskList != null) {
              runTask(taskList);
              return true;
            }
          }
        }

        return false;
      }
    }.installOn(myTree);
  }

  @NotNull
  private List<DefaultMutableTreeNode> getSelectedNodes() {
    // Resolves each selected path to its node and drops paths that toNode cannot resolve. A single
    // path takes the shortcut of a singleton list, or an empty list if it does not resolve.
    TreePath[] paths = myTree.getSelectionPaths();
    if (paths == null || paths.length == 0) {
      return Collections.emptyList();
    }

    if (paths.length == 1) {
      return ContainerUtil.createMaybeSingletonList(GruntTreeUtil.toNode(paths[0]));
    }

    List<DefaultMutableTreeNode> nodes = ContainerUtil.newArrayListWithCapacity(paths.length);

    for (TreePath path: paths) {
      DefaultMutableTreeNode node = GruntTreeUtil.toNode(path);
      if (node != null) {
        nodes.add(node);
      }
    }

    return nodes;
  }

  @Nullable
  private static Object getUserObject(@Nullable TreePath path) {
    DefaultMutableTreeNode node = GruntTreeUtil.toNode(path);
    if (node == null) {
      return null;
    }
    return node.getUserObject();
  }

  @NotNull
  private List<GruntTask> getSelectedTasks() {
    // Maps each selected node to its task through findTaskFor, keeping selection order. Nodes
    // without a task, such as group headers or the Gruntfile row, are dropped.
    List<DefaultMutableTreeNode> nodes = getSelectedNodes();

    if (nodes.isEmpty()) {
      return Collections.emptyList();
    }

    if (nodes.size() == 1) {
      return ContainerUtil.createMaybeSingletonList(GruntTreeUtil.findTaskFor(nodes.get(0)));
    }

    List<GruntTask> tasks = ContainerUtil.newArrayListWithCapacity(nodes.size());

    for (DefaultMutableTreeNode node: nodes) {
      GruntTask task = GruntTreeUtil.findTaskFor(node);
      if (task != null) {
        tasks.add(task);
      }
    }

    return tasks;
  }

  @Nullable
  private GruntTaskList getSelectedTaskList() {
    // Callers treat a null result as nothing to run: RunAction hides itself and the click listener
    // does not consume the click.
    return GruntTaskList.create(getSelectedTasks());
  }

  public boolean isReloading() {
    return myReloading;
  }

  private void stopReloading() {
    myTree.setPaintBusy(false);
    myReloading = false;
    // The flag is cleared before the toolbar update, so toolbar actions that check isReloading see
    // the finished state.
    myMainPanel.getTaskTreeManager().updateToolbarActions();
  }

  public void reload() {
    myReloading = true;

    // Until the fetch finishes, the tree shows only the Gruntfile node with a loading placeholder
    // child, expanded so the placeholder is visible.
    myTaskTreeRoot.removeAllChildren();

    DefaultMutableTreeNode gruntfileNode = new DefaultMutableTreeNode(new GruntfileStructure(myGruntfile));
    gruntfileNode.add(new LoadingNode());
    myTaskTreeRoot.add(gruntfileNode);

    myTreeModel.nodeStructureChanged(myTaskTreeRoot);
    TreeUtil.expandAll(myTree);

    // Unsaved editor changes are written to disk first, so the fetch reads the Gruntfile as
    // currently edited.
    FileDocumentManager.getInstance().saveAllDocuments();

    myTree.setPaintBusy(true);

    // The fetch runs off the UI thread. Both outcomes are handed back through invokeLaterIfNeeded,
    // because the tree model and the console may only be touched on the UI thread.
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      @Override
      public void run() {
        try {
          final GruntfileStructure structure = GruntTaskStructureUtil.fetchStructure(myGruntfile);

          UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
              // On success the order is: rebuild the tree, which also hides any old error; clear
              // the busy state; then store the structure for later trees of this file.
              setStructure(structure);
              stopReloading();
              cacheStructure(structure);
            }
          });
        }
        catch (final GruntTaskFetchException e) {
          UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
              setError(TaskFetchErrorInfo.create(e));
              stopReloading();
              // On failure null is cached in place of a structure.
              cacheStructure(null);
            }
          });
        }
      }
    });
  }

  private void cacheStructure(@Nullable GruntfileStructure structure) {
    GruntfileManager gruntfileManager = GruntfileManager.getInstance(myProject);
    gruntfileManager.setCachedStructure(myGruntfile, structure);
  }

  /**
   * Reads the field into a local, asks the console to hide that error, and clears the field, so a
   * second call does nothing.
   */
  private void hideLastError() {
    TaskFetchErrorInfo errorInfo = myLastErrorInfo;
    if (errorInfo != null) {
      myMainPanel.getConsoleManager().hideError(errorInfo);
      myLastErrorInfo = null;
    }
  }

  /**
   * Hiding the previous error first means the console shows at most the latest fetch error from
   * this tree. The tree is then replaced by the Gruntfile node with a single error child.
   */
  private void setError(@NotNull TaskFetchErrorInfo errorInfo) {
    hideLastError();

    myMainPanel.getConsoleManager().showTaskFetchError(errorInfo);
    myLastErrorInfo = errorInfo;

    myTaskTreeRoot.removeAllChildren();

    DefaultMutableTreeNode gruntfileNode = new DefaultMutableTreeNode(new GruntfileStructure(myGruntfile));
    DefaultMutableTreeNode errorNode = new DefaultMutableTreeNode(errorInfo);
    gruntfileNode.add(errorNode);
    myTaskTreeRoot.add(gruntfileNode);

    myTreeModel.nodeStructureChanged(myTaskTreeRoot);
    TreeUtil.expandAll(myTree);
  }

  /**
   * Builds the root's children in this order: the Gruntfile node, then the "Alias tasks" group,
   * then the "Tasks" group. Each group is added only if it has children, and every core task gets
   * its target tasks as children. For example, with two aliases and no core tasks, the root holds
   * the Gruntfile node and an alias group with two rows. If both groups are empty, the Gruntfile
   * node gets a "No grunt tasks found" child instead.
   */
  private void setStructure(@NotNull GruntfileStructure structure) {
    hideLastError();

    myTaskTreeRoot.removeAllChildren();

    DefaultMutableTreeNode aliasTaskParentNode = new DefaultMutableTreeNode(SpecialNode.ALIAS_TASK_ROOT);
    for (GruntAliasTask aliasTask: structure.getAliasTasks()) {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(aliasTask);
      aliasTaskParentNode.add(node);
    }

    DefaultMutableTreeNode coreTaskParentNode = new DefaultMutableTreeNode(SpecialNode.CORE_TASK_ROOT);

    for (GruntCoreTask coreTask: structure.getCoreTasks()) {
      DefaultMutableTreeNode coreTaskNode = new DefaultMutableTreeNode(coreTask);
      coreTaskParentNode.add(coreTaskNode);

      for (GruntTargetTask targetTask: coreTask.getTargetTasks()) {
        coreTaskNode.add(new DefaultMutableTreeNode(targetTask));
      }
    }

    DefaultMutableTreeNode gruntfileNode = new DefaultMutableTreeNode(structure);

    myTaskTreeRoot.add(gruntfileNode);

    if (aliasTaskParentNode.getChildCount() > 0) {
      myTaskTreeRoot.add(aliasTaskParentNode);
    }

    if (coreTaskParentNode.getChildCount() > 0) {
      myTaskTreeRoot.add(coreTaskParentNode);
    }

    if (aliasTaskParentNode.getChildCount() == 0 && coreTaskParentNode.getChildCount() == 0) {
      gruntfileNode.add(new DefaultMutableTreeNode(SpecialNode.NO_TASKS_FOUND));
    }

    myTreeModel.nodeStructureChanged(myTaskTreeRoot);
    // Unlike the loading and error trees, which are fully expanded, this expands only two levels.
    TreeUtil.expand(myTree, 2);
  }

  private void runTask(@NotNull GruntTaskList taskList) {
    // The CLI options are read at run time, so the latest settings from the task tree manager
    // apply to each run.
    GruntCliOptions cliOptions = myMainPanel.getTaskTreeManager().getCliOptions();
    myMainPanel.getConsoleManager().runTask(taskList, cliOptions);
  }

  @NotNull
  public JComponent getComponent() {
    return myTree;
  }

  public void onRemoved() {
    hideLastError();
  }

  /**
   * Marker user objects for rows that are not tasks. customizeSpecialNode renders the text of the
   * two group headers and the empty notice. The root's text is never drawn, because the root is
   * hidden and has no branch there.
   */
  private enum SpecialNode {
    INVISIBLE_ROOT("<invisible_root>"),
    ALIAS_TASK_ROOT("Alias tasks"),
    CORE_TASK_ROOT("Tasks"),
    NO_TASKS_FOUND("No grunt tasks found");

    private final String myText;

    SpecialNode(@NotNull String text) {
      myText = text;
    }

    @NotNull
    public String getText() {
      return myText;
    }
  }

  private class GruntTreeCellRenderer extends ColoredTreeCellRenderer {

    @Override
    public void customizeCellRenderer(@NotNull JTree tree,
                                      Object value,
                                      boolean selected,
                                      boolean expanded,
                                      boolean leaf,
                                      int row,
                                      boolean hasFocus) {
      if (value instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        doCustomize(node, selected);
      }
    }

    /**
     * The LoadingNode check tests the node's class rather than its user object, whose text falls
     * back to the default loading text when it is not a String. The Gruntfile row shows the file
     * name, then its project-relative directory in gray. Target rows show only the target name,
     * since they sit under their core task.
     */
    private void doCustomize(@NotNull DefaultMutableTreeNode node, boolean selected) {
      Object userObject = node.getUserObject();

      if (userObject instanceof GruntfileStructure) {
        VirtualFile gruntfile = ((GruntfileStructure)userObject).getGruntfile();

        setIcon(gruntfile.getFileType().getIcon());
        setIconOnTheRight(false);

        append(gruntfile.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);

        String gruntfileDirStr = GruntUtil.getRelativePath(myProject, gruntfile.getParent());
        append(" (" + gruntfileDirStr + ")", SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
      else if (node instanceof LoadingNode) {
        String text = ObjectUtils.tryCast(node.getUserObject(), String.class);
        text = StringUtil.notNullize(text, LoadingNode.getText());
        append(text, SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
      else if (userObject instanceof TaskFetchErrorInfo) {
        setIcon(AllIcons.General.Error);
        setIconOnTheRight(false);
        append("Cannot load grunt tasks", SimpleTextAttributes.ERROR_ATTRIBUTES);
      }
      else if (userObject instanceof SpecialNode) {
        customizeSpecialNode((SpecialNode)userObject);
      }
      else if (userObject instanceof GruntTask) {
        GruntTask task = (GruntTask) userObject;

        String name = task.getName();
        if (task instanceof GruntTargetTask) {
          GruntTargetTask targetTask = (GruntTargetTask) task;
          name = targetTask.getTargetName();
        }

        // The run icon is shown while the mouse is over the row, or on a selected row when the
        // manager asks for it. A trailing space separates the name from the icon drawn on the
        // right.
        boolean mouseOverTaskNode = myRunIconManager.isMouseOverTaskNode(node);
        boolean withIcon = mouseOverTaskNode;
        if (selected) {
          withIcon = withIcon || myRunIconManager.isWithIconForSelectedNode();
        }

        if (withIcon) {
          name = name + " ";
        }

        append(name, SimpleTextAttributes.REGULAR_ATTRIBUTES);

        if (withIcon) {
          if (mouseOverTaskNode) {
            // The width is measured before the icon is set, and the manager is told where this
            // row's text ends.
            Dimension size = computePreferredSize(false);
            myRunIconManager.setRowWidth(node, size.width);
          }

          setIcon(GruntTaskTreeRunIconManager.RUN_ICON);
          setIconOnTheRight(true);
        }
      }
    }

    private void customizeSpecialNode(@NotNull SpecialNode userObject) {
      if (userObject == SpecialNode.ALIAS_TASK_ROOT || userObject == SpecialNode.CORE_TASK_ROOT) {
        append(userObject.getText(), SimpleTextAttributes.GRAYED_BOLD_ATTRIBUTES);
      }
      else if (userObject == SpecialNode.NO_TASKS_FOUND) {
        setIcon(AllIcons.General.Warning);
        setIconOnTheRight(false);
        append(userObject.getText(), SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
    }
  }

  /**
   * Enter runs the selected tasks. update shows the action only when the selection resolves to a
   * task list, labelled with that list's name. actionPerformed reads the selection again rather
   * than relying on update.
   */
  private class RunAction extends AnAction implements DumbAware {

    private RunAction() {
      super("Run", null, AllIcons.Actions.Execute);
      setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
    }

    @Override
    public void update(AnActionEvent e) {
      GruntTaskList taskList = getSelectedTaskList();

      e.getPresentation().setEnabledAndVisible(taskList != null);
      if (taskList != null) {
        e.getPresentation().setText("Run '" + taskList.getName() + "'");
      }
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      GruntTaskList taskList = getSelectedTaskList();

      if (taskList != null) {
        runTask(taskList);
      }
    }
  }

  /**
   * F4 is enabled only when exactly one row is selected and it is the Gruntfile row. The action
   * opens that file in an editor and requests focus.
   */
  private class JumpToSourceAction extends AnAction implements DumbAware {

    private JumpToSourceAction() {
      super("Jump to Source", null, null);
      setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0)));
    }

    @Override
    public void update(AnActionEvent e) {
      boolean enabled = false;
      List<DefaultMutableTreeNode> nodes = getSelectedNodes();

      if (nodes.size() == 1) {
        enabled = nodes.get(0).getUserObject() instanceof GruntfileStructure;
      }

      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      List<DefaultMutableTreeNode> nodes = getSelectedNodes();

      if (nodes.size() == 1) {
        GruntfileStructure structure = ObjectUtils.tryCast(nodes.get(0).getUserObject(), GruntfileStructure.class);
        if (structure != null) {
          OpenFileDescriptor descriptor = new OpenFileDescriptor(myMainPanel.getProject(), structure.getGruntfile());
          descriptor.navigate(true);
        }
      }
    }
  }
}
