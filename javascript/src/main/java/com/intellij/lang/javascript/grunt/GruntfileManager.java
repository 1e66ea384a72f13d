/*
 * Keeps a per-project, insertion-ordered registry of Gruntfiles, each mapped to an optional cached
 * task structure, and saves it in the workspace file. Adding a file, removing one or deleting it
 * on disk notifies the registered listeners, and adding a file that is already known fires a
 * "selected" event instead of "added". getState flattens each structure into a path, alias task
 * names, and core task names with their target names. loadState rebuilds structures from paths
 * found on the local file system and drops any path that no longer resolves to a file. The initial
 * flag stays true until a file is added or a saved state lists files.
 */
package com.intellij.lang.javascript.grunt;

import com.google.common.collect.ImmutableList;
import com.intellij.lang.javascript.grunt.structure.GruntAliasTask;
import com.intellij.lang.javascript.grunt.structure.GruntCoreTask;
import com.intellij.lang.javascript.grunt.structure.GruntTargetTask;
import com.intellij.lang.javascript.grunt.structure.GruntfileStructure;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "JsGruntFileManager",
  storages = {
    @Storage(file = StoragePathMacros.WORKSPACE_FILE)}
)
public class GruntfileManager implements PersistentStateComponent<GruntfileManager.ManagerState> {

  @NotNull
  public static GruntfileManager getInstance(@NotNull Project p) {
    return ServiceManager.getService(p, GruntfileManager.class);
  }

  // A key's presence means the file is registered, and a null value means no structure has been
  // cached for it yet. Insertion order decides the order of getGruntfiles and of the saved state.
  private final LinkedHashMap<VirtualFile, GruntfileStructure> myGruntfiles = ContainerUtil.newLinkedHashMap();
  // A copy-on-write list, so the fire methods iterate over a snapshot and a listener that removes
  // itself during a callback does not disturb the loop.
  private final List<GruntfileListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  // Cleared by the first addGruntfile, and restored by loadState only when the saved state lists
  // no files.
  private boolean myInitial = true;

  public GruntfileManager(@NotNull Project project) {
    // When the project is disposed, the listeners and registered files are dropped together.
    Disposer.register(project, new Disposable() {
      @Override
      public void dispose() {
        myListeners.clear();
        myGruntfiles.clear();
      }
    });
    // The project is the parent disposable, so this file listener is unregistered along with the
    // project.
    VirtualFileManager.getInstance().addVirtualFileListener(new VirtualFileAdapter() {
      @Override
      public void beforeFileDeletion(@NotNull VirtualFileEvent event) {
        VirtualFile file = event.getFile();
        if (myGruntfiles.containsKey(file)) {
          GruntfileManager.this.removeGruntfile(file);
        }
      }
    }, project);
  }

  public boolean isInitial() {
    return myInitial;
  }

  public void addGruntfile(@NotNull VirtualFile gruntfile) {
    // The flag is cleared even when the file is already registered.
    myInitial = false;
    if (myGruntfiles.containsKey(gruntfile)) {
      // A duplicate add leaves the map and its cached structure untouched and only fires the
      // selected event.
      fireGruntfileSelected(gruntfile);
    }
    else {
      // New files start with no cached structure.
      myGruntfiles.put(gruntfile, null);
      fireGruntfileAdded(gruntfile);
    }
  }

  public void setCachedStructure(@NotNull VirtualFile gruntfile, @Nullable GruntfileStructure structure) {
    // Only registered files are updated, so a late cache write cannot re-register a removed file.
    // Passing null discards the cached structure.
    if (myGruntfiles.containsKey(gruntfile)) {
      myGruntfiles.put(gruntfile, structure);
    }
  }

  @Nullable
  public GruntfileStructure getCachedStructure(@NotNull VirtualFile gruntfile) {
    // Returns null both for unregistered files and for registered files with nothing cached, and
    // containsGruntfile tells these apart.
    return myGruntfiles.get(gruntfile);
  }

  public void removeGruntfile(@NotNull VirtualFile gruntfile) {
    // A second removal of the same file is a no-op and fires nothing.
    if (myGruntfiles.containsKey(gruntfile)) {
      myGruntfiles.remove(gruntfile);
      fireGruntfileRemoved(gruntfile);
    }
  }

  public boolean containsGruntfile(@NotNull VirtualFile gruntfile) {
    return myGruntfiles.containsKey(gruntfile);
  }

  @NotNull
  public List<VirtualFile> getGruntfiles() {
    // A snapshot in insertion order that does not follow later changes.
    return ImmutableList.copyOf(myGruntfiles.keySet());
  }

  public void addListener(@NotNull final GruntfileListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    // The listener is removed automatically when parentDisposable is disposed, and removeListener
    // removes it earlier.
    Disposer.register(parentDisposable, new Disposable() {
      @Override
      public void dispose() {
        myListeners.remove(listener);
      }
    });
  }

  public void removeListener(@NotNull GruntfileListener listener) {
    myListeners.remove(listener);
  }

  private void fireGruntfileAdded(@NotNull VirtualFile gruntfile) {
    for (GruntfileListener listener : myListeners) {
      listener.onGruntFileAdded(gruntfile);
    }
  }

  private void fireGruntfileSelected(@NotNull VirtualFile gruntfile) {
    for (GruntfileListener listener : myListeners) {
      listener.onGruntFileSelected(gruntfile);
    }
  }

  private void fireGruntfileRemoved(@NotNull VirtualFile gruntfile) {
    for (GruntfileListener listener : myListeners) {
      listener.onGruntFileRemoved(gruntfile);
    }
  }

  @Override
  @Nullable
  public ManagerState getState() {
    List<GruntfileState> gruntfileStates = ContainerUtil.newArrayList();
    for (Map.Entry<VirtualFile, GruntfileStructure> entry : myGruntfiles.entrySet()) {
      VirtualFile file = entry.getKey();
      GruntfileStructure structure = entry.getValue();
      // Files that are deleted or have become directories are left out of the saved state. A file
      // with a null structure is still saved, but only with its path.
      if (file.isValid() && !file.isDirectory()) {
        GruntfileState gruntfileState = toGruntfileState(file, structure);
        gruntfileStates.add(gruntfileState);
      }
    }
    ManagerState state = new ManagerState();
    state.setGruntfileStates(gruntfileStates);
    state.setInitial(myInitial);
    return state;
  }

  @NotNull
  private static GruntfileState toGruntfileState(@NotNull VirtualFile gruntfile, @Nullable GruntfileStructure structure) {
    GruntfileState state = new GruntfileState();
    state.setPath(gruntfile.getPath());
    if (structure != null) {
      List<String> aliasTasks = ContainerUtil.map(structure.getAliasTasks(), new Function<GruntAliasTask, String>() {
        @Override
        public String fun(GruntAliasTask task) {
          return task.getName();
        }
      });
      state.setAliasTasks(aliasTasks);
      List<GruntMultiTaskState> multiTasks = ContainerUtil.map(structure.getCoreTasks(), new Function<GruntCoreTask, GruntMultiTaskState>() {
        @Override
        public GruntMultiTaskState fun(GruntCoreTask task) {
          GruntMultiTaskState multiTaskState = new GruntMultiTaskState();
          multiTaskState.setName(task.getName());
          List<String> targets = ContainerUtil.map(task.getTargetTasks(), new Function<GruntTargetTask, String>() {
            @Override
            public String fun(GruntTargetTask task) {
              return task.getTargetName();
            }
          });
          multiTaskState.setTargets(targets);
          return multiTaskState;
        }
      });
      state.setMultiTasks(multiTasks);
    }
    return state;
  }

  @Override
  public void loadState(ManagerState state) {
    // Clearing first makes the loaded state replace the current registry rather than merge with
    // it.
    myGruntfiles.clear();
    for (GruntfileState gruntfileState : state.getGruntfileStates()) {
      GruntfileStructure structure = toStructure(gruntfileState);
      // Paths that no longer resolve to a file are dropped silently.
      if (structure != null) {
        VirtualFile file = structure.getGruntfile();
        // A structure with no tasks is what getState writes for an uncached file, which has only a
        // path. Mapping it back to null means such a file round-trips as uncached.
        if (structure.getAliasTasks().isEmpty() && structure.getCoreTasks().isEmpty()) {
          structure = null;
        }
        myGruntfiles.put(file, structure);
      }
    }
    // The flag uses the saved list, not the files that were actually loaded. If the saved state
    // lists two files and both are gone, the map is empty but myInitial is still false. It is true
    // only for an empty list that was saved with initial true.
    myInitial = state.getGruntfileStates().isEmpty() && state.isInitial();
  }

  @Nullable
  private static GruntfileStructure toStructure(@NotNull GruntfileState state) {
    // The stored path is resolved on the local file system, and missing, invalid or directory
    // entries yield null.
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(state.getPath());
    if (file == null || !file.isValid() || file.isDirectory()) {
      return null;
    }
    GruntfileStructure structure = new GruntfileStructure(file);
    for (String aliasTask : state.getAliasTasks()) {
      structure.addAliasTask(new GruntAliasTask(structure, aliasTask));
    }
    for (GruntMultiTaskState multiTaskState : state.getMultiTasks()) {
      // Core tasks are rebuilt from the stored task name and its target name list.
      GruntCoreTask coreTask = new GruntCoreTask(structure, multiTaskState.getName(), multiTaskState.getTargets());
      structure.addCoreTask(coreTask);
    }
    return structure;
  }

  @NotNull
  private static <E> List<E> notNullList(@Nullable List<E> list) {
    // Every setter passes its list through here, so the getters never return null, even when a
    // setter is called with null.
    return list != null ? list : ContainerUtil.<E>newArrayList();
  }

  // Bean written to the workspace file. The tag annotations on the getters decide the element
  // names, and setters are used on load.
  public static class ManagerState {
    private List<GruntfileState> myGruntfileStates = ContainerUtil.newArrayList();
    private boolean myInitial = true;

    @Tag("gruntfiles")
    @AbstractCollection(surroundWithTag = false, elementTag = "gruntfile")
    public List<GruntfileState> getGruntfileStates() {
      return myGruntfileStates;
    }

    public void setGruntfileStates(List<GruntfileState> gruntfileStates) {
      myGruntfileStates = notNullList(gruntfileStates);
    }

    @Tag("initial")
    public boolean isInitial() {
      return myInitial;
    }

    public void setInitial(boolean initial) {
      myInitial = initial;
    }
  }

  // One saved Gruntfile: its path plus the names of its alias and core tasks.
  public static class GruntfileState {
    private String myPath;
    private List<String> myAliasTasks = ContainerUtil.newArrayList();
    private List<GruntMultiTaskState> myMultiTasks = ContainerUtil.newArrayList();

    @Tag("gruntfile-path")
    public String getPath() {
      return myPath;
    }

    public void setPath(String path) {
      myPath = path;
    }

    @Tag("alias-tasks")
    @AbstractCollection(surroundWithTag = false, elementTag = "alias-task")
    public List<String> getAliasTasks() {
      return myAliasTasks;
    }

    public void setAliasTasks(List<String> aliasTasks) {
      myAliasTasks = notNullList(aliasTasks);
    }

    @Tag("multi-tasks")
    @AbstractCollection(surroundWithTag = false, elementTag = "multi-task")
    public List<GruntMultiTaskState> getMultiTasks() {
      return myMultiTasks;
    }

    public void setMultiTasks(List<GruntMultiTaskState> multiTasks) {
      myMultiTasks = notNullList(multiTasks);
    }
  }

  // One saved core task: its name and the names of its targets.
  public static class GruntMultiTaskState {
    private String myName;
    private List<String> myTargets = ContainerUtil.newArrayList();

    @Tag("name")
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }

    @Tag("targets")
    @AbstractCollection(surroundWithTag = false, elementTag = "target")
    public List<String> getTargets() {
      return myTargets;
    }

    public void setTargets(List<String> targets) {
      myTargets = notNullList(targets);
    }
  }
}
