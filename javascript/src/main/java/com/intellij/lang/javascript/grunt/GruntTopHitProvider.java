/*
 * Turns a search pattern into runnable Grunt task hits. For every open project it walks the known
 * Gruntfiles, uses only structures already cached by GruntfileManager, and emits one entry per
 * matching task, pairing an action with the Gruntfile path relative to the project. Core and alias
 * tasks are scanned, and core tasks are also descended into their target tasks. A match is a
 * case-insensitive prefix test on the task name, or for target tasks on the target name, with an
 * optional leading "run " dropped. Each action holds its project weakly and, when performed,
 * registers the Gruntfile, shows the tool window and runs the single task.
 */
package com.intellij.lang.javascript.grunt;

import com.intellij.ide.SearchTopHitProvider;
import com.intellij.lang.javascript.grunt.structure.GruntCoreTask;
import com.intellij.lang.javascript.grunt.structure.GruntTargetTask;
import com.intellij.lang.javascript.grunt.structure.GruntTask;
import com.intellij.lang.javascript.grunt.structure.GruntTaskList;
import com.intellij.lang.javascript.grunt.structure.GruntfileStructure;
import com.intellij.lang.javascript.grunt.ui.GruntToolWindowPanel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import icons.JavaScriptLanguageIcons;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Offers actions that run the Grunt tasks matching the search pattern as top hits.
 */
public class GruntTopHitProvider implements SearchTopHitProvider {

  private static final String PATTERN_PREFIX = "run ";

  public void consumeTopHits(@Nullable String pattern, @NotNull Consumer<Object> collector) {
    // A null pattern yields no hits at all.
    if (pattern == null) return;

    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      GruntfileManager gruntManager = GruntfileManager.getInstance(project);
      for (VirtualFile file : gruntManager.getGruntfiles()) {
        GruntfileStructure structure = gruntManager.getCachedStructure(file);
        // Gruntfiles whose structure is not cached yet are skipped, so they contribute no hits on
        // this call.
        if (structure != null) {
          processTasks(project, pattern, collector, structure.getCoreTasks());
          processTasks(project, pattern, collector, structure.getAliasTasks());
        }
      }
    }
  }

  private static void processTasks(@NotNull Project project, @NotNull String pattern, @NotNull Consumer<Object> collector,
                                   @NotNull List<? extends GruntTask> tasks) {
    for (GruntTask task : tasks) {
      if (match(pattern, task)) {
        Map.Entry<AnAction, String> topHit = getActionWithDescription(project, task);
        collector.consume(topHit);
      }
      // Targets are scanned whether or not their core task matched, so a target can be offered on
      // its own.
      if (task instanceof GruntCoreTask) {
        processTasks(project, pattern, collector, ((GruntCoreTask)task).getTargetTasks());
      }
    }
  }

  private static boolean match(@NotNull String pattern, @NotNull GruntTask task) {
    if (match(pattern, task.getName())) {
      return true;
    }

    // Target tasks also match by their target name, so a pattern that is a prefix of the target
    // name alone still finds them.
    if (task instanceof GruntTargetTask) {
      GruntTargetTask targetTask = (GruntTargetTask)task;
      return match(pattern, targetTask.getTargetName());
    }

    return false;
  }

  private static boolean match(@NotNull String pattern, @NotNull String taskName) {
    // Example: pattern "Run bu" gives sub-pattern "bu", which matches "build". If that fails, the
    // full pattern is tried next, so a task whose name itself starts with "run " can still match.
    if (StringUtil.startsWithIgnoreCase(pattern, PATTERN_PREFIX)) {
      String subPattern = pattern.substring(PATTERN_PREFIX.length());
      if (StringUtil.startsWithIgnoreCase(taskName, subPattern)) {
        return true;
      }
    }
    // Example: pattern "bu" matches both "build" and "Bundle", because case is ignored and only
    // the start of the name is compared.
    return StringUtil.startsWithIgnoreCase(taskName, pattern);
  }

  @NotNull
  private static Map.Entry<AnAction, String> getActionWithDescription(@NotNull Project project, @NotNull GruntTask task) {
    VirtualFile gruntfile = task.getStructure().getGruntfile();
    GruntTaskAction action = new GruntTaskAction(project, task);
    String gruntfilePath = GruntUtil.getRelativePath(project, gruntfile);
    return new AbstractMap.SimpleImmutableEntry<AnAction, String>(action, gruntfilePath);
  }

  private static class GruntTaskAction extends DumbAwareAction {

    /**
     * Held weakly, so once the project is collected, actionPerformed returns without doing
     * anything.
     */
    @NotNull private final WeakReference<Project> myProject;
    @NotNull private final VirtualFile myGruntfile;
    @NotNull private final GruntTask myTask;

    protected GruntTaskAction(@NotNull Project project, @NotNull GruntTask task) {
      super("Run '" + task.getName() + "' task", null, JavaScriptLanguageIcons.Grunt.Grunt);
      myTask = task;
      myGruntfile = task.getStructure().getGruntfile();
      myProject = new WeakReference<Project>(project);
    }

    @Override
    public void update(AnActionEvent e) {
      Project project = e.getProject();
      // The hit is offered only in the project it was built for; other projects' searches see it
      // hidden and disabled.
      e.getPresentation().setEnabledAndVisible(project == myProject.get());
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Project project = myProject.get();
      if (project == null) return;

      // The order matters: adding the Gruntfile first lets setAvailable find a Gruntfile and
      // create the panel that getPanel then returns.
      GruntfileManager.getInstance(project).addGruntfile(myGruntfile);
      GruntToolWindowManager.getInstance(project).setAvailable(true);
      GruntToolWindowPanel panel = GruntToolWindowManager.getInstance(project).getPanel();
      // The assert relies on create returning a list for a single task; the task then runs with
      // the CLI options currently chosen in the panel's task tree.
      GruntTaskList taskList = GruntTaskList.create(Collections.singletonList(myTask));
      assert taskList != null;
      panel.getConsoleManager().runTask(taskList, panel.getTaskTreeManager().getCliOptions());
    }

  }
}
