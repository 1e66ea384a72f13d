/*
 * Keeps the project's list of watcher tasks as persisted state in watcherTasks.xml under the
 * project config directory, and picks the tasks that apply to a changed file. The platform calls
 * getState to save the list and loadState to replace it. getTasks returns the live list, so a
 * caller that adds a task or edits one changes the saved state directly. findTasksForFile filters
 * that list with each task's isWatching rule and drops any task whose output paths match the file,
 * as judged by TaskUtils.isOutputOf.
 */
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@State(name = "ProjectTasksOptions", storages = @Storage(file = StoragePathMacros.PROJECT_CONFIG_DIR + "/watcherTasks.xml"))
public class ProjectTasksOptions implements PersistentStateComponent<ProjectTasksOptions.TaskList> {
  private final Project myProject;
  private TaskList myState = new TaskList();

  public ProjectTasksOptions(Project project) {
    myProject = project;
  }

  public static ProjectTasksOptions getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, ProjectTasksOptions.class);
  }

  @NotNull
  public List<TaskOptions> findTasksForFile(@NotNull VirtualFile file) {
    List<TaskOptions> result = new ArrayList<TaskOptions>();
    // The trailing slash makes the prefix test match whole folder names only, so a sibling folder
    // whose name starts with the project folder's name is not taken as inside. The substring then
    // gives the project-relative path: base /p and file /p/src/a.txt give src/a.txt.
    String basePath = myProject.getBasePath() + "/";
    // Directories and files outside the project get no task, and the result is then an empty list
    // that can still be added to.
    if (file.isDirectory() || !file.getPath().startsWith(basePath)) {
      return result;
    }
    for (TaskOptions task : myState.getTasks()) {
      // Without the output check, a file a task writes that also fits the task's extension and
      // scope would start that same task again.
      if (task.isWatching(file, file.getPath().substring(basePath.length())) && !TaskUtils.isOutputOf(task, myProject, file)) {
        result.add(task);
      }
    }
    return result;
  }

  @NotNull
  public List<TaskOptions> getTasks() {
    return myState.getTasks();
  }

  @Override
  public TaskList getState() {
    return myState;
  }

  /**
   * The list the platform hands in replaces the whole state, so a task list obtained earlier from
   * getTasks no longer reflects it.
   */
  @Override
  public void loadState(TaskList state) {
    myState = state;
  }

  /**
   * The serialized shape: tasks are written under a tasks tag, one TaskOptions element per task,
   * with no extra wrapper tag.
   */
  public static class TaskList {
    private List<TaskOptions> myTasks = new ArrayList<TaskOptions>();

    @Tag("tasks")
    @AbstractCollection(surroundWithTag = false, elementTag = "TaskOptions")
    public List<TaskOptions> getTasks() {
      return myTasks;
    }

    public void setTasks(List<TaskOptions> tasks) {
      myTasks = tasks;
    }
  }
}
