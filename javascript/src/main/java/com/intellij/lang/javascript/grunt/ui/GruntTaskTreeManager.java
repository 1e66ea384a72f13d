/*
 * Builds the Grunt tool window's content: a vertical toolbar on the left and a tab strip with one
 * tab per Gruntfile. Tabs are created for the valid Gruntfiles known at construction, then kept in
 * sync by a GruntfileManager listener that adds, selects and removes them. Two maps index each
 * GruntfileTabHolder, one by file and one by TabInfo. Listener events arrive with a file, while
 * toolbar actions only see the selected TabInfo, so each path needs its own map. The two toggle
 * actions hold the --force and --verbose choices, and getCliOptions reads them each time it is
 * called.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.execution.ui.layout.impl.JBRunnerTabs;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.CloseTabToolbarAction;
import com.intellij.ide.actions.ContextHelpAction;
import com.intellij.lang.javascript.grunt.GruntCliOptions;
import com.intellij.lang.javascript.grunt.GruntfileListener;
import com.intellij.lang.javascript.grunt.GruntfileManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntTaskTreeManager implements Disposable {

  private static final Logger LOG = Logger.getInstance(GruntTaskTreeManager.class);

  private final Project myProject;
  private final JBRunnerTabs myTabs;
  private final JPanel myComponent;
  private final Map<VirtualFile, GruntfileTabHolder> myTabHolderMap = ContainerUtil.newHashMap();
  /**
   * Keyed by object identity, so a lookup succeeds only with the exact TabInfo instance that was
   * added to the tabs, which is the one getSelectedInfo hands back.
   */
  private final Map<TabInfo, GruntfileTabHolder> myTabInfoMap = ContainerUtil.newIdentityHashMap();
  private final GruntToolWindowPanel myMainPanel;
  private final ActionToolbar myActionToolbar;
  private final ToggleOptionAction myForceOptionAction;
  private final ToggleOptionAction myVerboseOptionAction;


  public GruntTaskTreeManager(@NotNull final Project project,
                              @NotNull final GruntToolWindowPanel mainPanel,
                              @NotNull final Disposable parentDisposable) {
    myProject = project;
    myMainPanel = mainPanel;

    // Registering with the parent makes dispose run when the tool window panel is disposed. The
    // tabs and the Gruntfile listener below are also bound to the same parent, so they share its
    // lifetime.
    Disposer.register(parentDisposable, this);

    myTabs = new JBRunnerTabs(project, ActionManager.getInstance(), IdeFocusManager.getInstance(project), parentDisposable);
    myTabs.getPresentation()
      .setInnerInsets(new Insets(0, 0, 0, 1))
      .setPaintBorder(0, 0, 0, 0)
      .setPaintFocus(false)
      .setRequestFocusOnLastFocusedComponent(true);
    myTabs.setNavigationActionsEnabled(true);
    myTabs.setTabDraggingEnabled(true);
    myTabs.getComponent().setBorder(IdeBorderFactory.createEmptyBorder(0, 2, 0, 0));

    myComponent = new JPanel(new BorderLayout());

    myForceOptionAction = new ToggleOptionAction("Set --force option", JavaScriptLanguageIcons.Grunt.Grunt_force_option);
    myVerboseOptionAction = new ToggleOptionAction("Set --verbose option", JavaScriptLanguageIcons.Grunt.Grunt_verbose_option);

    myActionToolbar = createActionToolbar();
    myComponent.add(myActionToolbar.getComponent(), BorderLayout.WEST);
    myComponent.add(myTabs, BorderLayout.CENTER);
    myComponent.setBorder(IdeBorderFactory.createEmptyBorder(0, 0, 0, 3));

    GruntfileManager gruntfileManager = GruntfileManager.getInstance(project);
    // Invalid files are skipped, and tabs made here are not selected, so the initial load does not
    // move the selection from tab to tab.
    for (VirtualFile gruntfile : gruntfileManager.getGruntfiles()) {
      if (gruntfile.isValid()) {
        addGruntfile(gruntfile, mainPanel, false);
      }
    }
    // Files added later are selected at once. Selection and removal for files that have no tab are
    // handled by the two methods below.
    gruntfileManager.addListener(new GruntfileListener() {
      @Override
      public void onGruntFileAdded(@NotNull VirtualFile gruntfile) {
        addGruntfile(gruntfile, mainPanel, true);
      }

      @Override
      public void onGruntFileSelected(@NotNull VirtualFile gruntfile) {
        selectGruntfile(gruntfile);
      }

      @Override
      public void onGruntFileRemoved(@NotNull VirtualFile gruntfile) {
        removeGruntfile(gruntfile);
      }
    }, parentDisposable);

  }

  /**
   * Both maps must be filled before the tab is shown, because toolbar updates can query the
   * selected tab as soon as it exists.
   */
  private void addGruntfile(@NotNull final VirtualFile gruntfile,
                            @NotNull final GruntToolWindowPanel mainPanel,
                            boolean select) {
    GruntfileTabHolder tabHolder = new GruntfileTabHolder(myProject, gruntfile, mainPanel);
    myTabHolderMap.put(gruntfile, tabHolder);
    myTabInfoMap.put(tabHolder.getTabInfo(), tabHolder);
    myTabs.addTab(tabHolder.getTabInfo());
    if (select) {
      myTabs.select(tabHolder.getTabInfo(), false);
    }
  }

  /**
   * A file with no tab is ignored without a warning, unlike removal.
   */
  private void selectGruntfile(@NotNull final VirtualFile gruntfile) {
    GruntfileTabHolder tabHolder = myTabHolderMap.get(gruntfile);
    if (tabHolder != null) {
      myTabs.select(tabHolder.getTabInfo(), false);
    }
  }

  /**
   * Entries are dropped from both maps before the tab leaves the strip, so actions updated during
   * removal no longer find the holder. The task tree is then notified. Removing the last tab
   * closes and hides the whole tool window content.
   */
  private void removeGruntfile(@NotNull final VirtualFile gruntfile) {
    GruntfileTabHolder tabHolder = myTabHolderMap.get(gruntfile);
    if (tabHolder == null) {
      LOG.warn("Cannot find tab holder for " + gruntfile.getPath());
      return;
    }

    myTabHolderMap.remove(gruntfile);
    myTabInfoMap.remove(tabHolder.getTabInfo());
    myTabs.removeTab(tabHolder.getTabInfo());
    tabHolder.getTaskTree().onRemoved();
    if (myTabs.getTabCount() == 0) {
      myMainPanel.closeAndHideContent();
    }
  }

  /**
   * The order of additions gives the button order. Passing false asks for a vertical toolbar,
   * which fits its WEST placement. The add action only gets the toolbar after it is created,
   * because the toolbar is built from the group that already contains that action.
   */
  private ActionToolbar createActionToolbar() {
    DefaultActionGroup actionGroup = new DefaultActionGroup();
    final AddGruntfileAction addGruntfileAction = new AddGruntfileAction();
    actionGroup.add(addGruntfileAction);
    actionGroup.add(new ReloadGruntTaskAction());
    actionGroup.add(myForceOptionAction);
    actionGroup.add(myVerboseOptionAction);
    actionGroup.add(new CloseToolWindowAction());
    actionGroup.add(new ContextHelpAction("reference.tool.window.grunt"));
    final ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("unknown", actionGroup, false);
    addGruntfileAction.setActionToolbar(toolbar);
    return toolbar;
  }

  @NotNull
  public JComponent getComponent() {
    //noinspection ConstantConditions
    return myComponent;
  }

  /**
   * Each call returns a new snapshot of the two toggle states, so later toggling does not change
   * options already taken.
   */
  @NotNull
  public GruntCliOptions getCliOptions() {
    //noinspection ConstantConditions
    return new GruntCliOptions(myForceOptionAction.isSelected(), myVerboseOptionAction.isSelected());
  }


  /**
   * Only the maps are cleared here. The tabs and the listener are released through
   * parentDisposable.
   */
  @Override
  public void dispose() {
    myTabInfoMap.clear();
    myTabHolderMap.clear();
  }

  /**
   * Makes the toolbar recheck enabled states at once, for example the reload button once a reload
   * has finished.
   */
  public void updateToolbarActions() {
    myActionToolbar.updateActionsImmediately();
  }

  private class ReloadGruntTaskAction extends AnAction implements DumbAware {
    private ReloadGruntTaskAction() {
      super("Reload tasks", "Reload tasks", AllIcons.Actions.Refresh);
    }

    /**
     * Disabled when no tab is selected or when the selected tree is already reloading, so reloads
     * cannot overlap from this button.
     */
    @Override
    public void update(AnActionEvent e) {
      final GruntTaskTree taskTree = getTaskTree();
      e.getPresentation().setEnabled(taskTree != null && !taskTree.isReloading());
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      final GruntTaskTree taskTree = getTaskTree();
      if (taskTree != null) {
        taskTree.reload();
      }
    }

    @Nullable
    private GruntTaskTree getTaskTree() {
      // When there is no selection or no holder matches it, the map lookup gives null, which
      // update and actionPerformed treat as "nothing to reload".
      TabInfo selectedTabInfo = myTabs.getSelectedInfo();
      GruntfileTabHolder tabHolder = myTabInfoMap.get(selectedTabInfo);
      return tabHolder != null ? tabHolder.getTaskTree() : null;
    }
  }

  /**
   * Keeps its state in a field rather than in the action event. It starts unselected, and the
   * private isSelected() lets getCliOptions read it without an event.
   */
  private static class ToggleOptionAction extends ToggleAction implements DumbAware {
    private boolean mySelected;

    private ToggleOptionAction(@NotNull String text, @NotNull Icon icon) {
      super(text, null, icon);
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      return mySelected;
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      mySelected = state;
    }

    private boolean isSelected() {
      return mySelected;
    }
  }

  private class CloseToolWindowAction extends CloseTabToolbarAction {
    @Override
    public void actionPerformed(AnActionEvent e) {
      // Only hides the content. Tabs and maps stay, unlike removeGruntfile, which closes the
      // content after its last tab is gone.
      myMainPanel.hideContent();
    }
  }
}
