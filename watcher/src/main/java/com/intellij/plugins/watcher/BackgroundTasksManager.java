/*
 * Runs file-watcher tasks when files in a project change. On each project startup a bulk VFS
 * listener is subscribed that turns content changes, renames and file creations into queued
 * runnables. After each event batch the queue is drained on at most one pooled thread, where each
 * item rechecks the file and project, looks up matching task options and hands them to TaskRunner,
 * waiting for indexing to end if needed. Outside unit tests, the first non-default project also
 * starts a two-second periodic job that saves unsaved documents whose tasks want immediate sync or
 * whose files are generated.
 */
package com.intellij.plugins.watcher;

import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.concurrency.JobScheduler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathMacros;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.util.Consumer;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ComparatorUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class BackgroundTasksManager implements StartupActivity, DumbAware {
  private static final Logger LOG = Logger.getInstance(BackgroundTasksManager.class);
  private static final ExtensionPointName<PairProcessor<VirtualFile, Project>> IS_CUSTOM_HANDLER_EP_NAME =
    ExtensionPointName.create("com.intellij.plugins.watcher.isCustomCondition");
  /**
   * Cleared once the periodic save job is scheduled, so later runActivity calls on this instance
   * for other projects do not start a second job.
   */
  private volatile boolean veryFirstTime = true;

  @Override
  public void runActivity(@NotNull final Project project) {
    // These names are marked as ignored so PathMacros does not report them as undefined macros
    // when they appear in task settings.
    PathMacros.getInstance().addIgnoredMacro("MESSAGE");
    PathMacros.getInstance().addIgnoredMacro("FILE_PATH");
    PathMacros.getInstance().addIgnoredMacro("LINE");
    PathMacros.getInstance().addIgnoredMacro("COLUMN");

    // The connection is bound to the project, so the listener is dropped when the project is
    // disposed; it is subscribed before the unit-test return, so tests get the listener but not
    // the save job.
    ApplicationManager.getApplication().getMessageBus().connect(project).subscribe(VirtualFileManager.VFS_CHANGES, new MyVirtualFileListener(project));
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return;
    }

    if (!project.isDefault() && veryFirstTime) {
      veryFirstTime = false;
      JobScheduler.getScheduler().scheduleWithFixedDelay(new Runnable() {
        @Override
        public void run() {
          if (ApplicationManager.getApplication().isDisposed()) {
            return;
          }
          FileDocumentManager documentManager = FileDocumentManager.getInstance();
          // Labelled so that an extension claiming the file can skip straight to the next
          // document.
          nextDocument:
          for (final Document document : documentManager.getUnsavedDocuments()) {
            final VirtualFile virtualFile = documentManager.getFile(document);
            if (virtualFile == null) {
              continue;
            }
            // The job is application-wide and unsaved documents can belong to any open project, so
            // the project is guessed per file.
            Project project = ProjectUtil.guessProjectForContentFile(virtualFile);
            if (project == null) {
              LOG.debug("Can't find a project for a file " + virtualFile.getUrl());
              continue;
            }
            for (PairProcessor<VirtualFile, Project> isCustom : IS_CUSTOM_HANDLER_EP_NAME.getExtensions()) {
              if (isCustom.process(virtualFile, project)) {
                continue nextDocument;
              }
            }
            LookupEx activeLookup = LookupManager.getInstance(project).getActiveLookup();
            // Return rather than continue: while completion is active the whole pass stops and
            // nothing is saved until the next run two seconds later.
            if (activeLookup != null && activeLookup.isCompletion()) {
              return;
            }
            // Default projects, indexing in progress and files with errors skip saving for this
            // pass only; they are rechecked on the next tick.
            if (project.isDefault() ||
                DumbService.isDumb(project) ||
                TaskUtils.hasErrors(project, virtualFile, document)) {
              continue;
            }
            List<TaskOptions> options = ProjectTasksOptions.getInstance(project).findTasksForFile(virtualFile);
            // A save happens when at least one matching task has immediate sync, or the file is
            // generated even if no task matches.
            if (needSync(options) || TaskUtils.isGenerated(virtualFile)) {
              // Saving is posted to the event thread, and the disposed condition drops it if the
              // application shuts down first.
              ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                  documentManager.saveDocument(document);
                }
              }, ApplicationManager.getApplication().getDisposed());
            }
          }
        }

        // Returns false for an empty list, so files with no matching tasks are left unsaved unless
        // generated.
        private boolean needSync(List<TaskOptions> options) {
          for (TaskOptions option : options) {
            if (option.isImmediateSync()) {
              return true;
            }
          }
          return false;
        }
      }, 2, 2, TimeUnit.SECONDS);
    }
  }

  /**
   * Invalid files and null, default or uninitialised projects are ignored silently.
   */
  public static void tryFindTasksAndRun(@NotNull final VirtualFile file, final Project project) {
    if (!file.isValid()) {
      LOG.debug("Invalid file " + file.getUrl());
      return;
    }
    if (project == null || project.isDefault() || !project.isInitialized()) {
      return;
    }

    // Task lookup reads project settings, so it runs in a read action; a project disposed by then
    // yields an empty list and nothing runs.
    final List<TaskOptions> options = ApplicationManager.getApplication().runReadAction(new Computable<List<TaskOptions>>() {
      @Override
      public List<TaskOptions> compute() {
        if (project.isDisposed()) {
          return Collections.emptyList();
        }
        return ProjectTasksOptions.getInstance(project).findTasksForFile(file);
      }
    });

    if (!options.isEmpty()) {
      // The context is built now, so a run deferred by dumb mode still uses the context taken at
      // this point.
      final DataContext dataContext = TaskUtils.getContext(project, file);
      Runnable runTasks = new Runnable() {
        @Override
        public void run() {
          TaskRunner.getInstance().runTasksForFile(dataContext, options);
        }
      };
      // In dumb mode the tasks wait until indexing ends; otherwise they run on the calling thread,
      // which is the pooled drain thread when reached from the listener.
      if (DumbService.isDumb(project)) {
        DumbService.getInstance(project).runWhenSmart(runTasks);
      }
      else {
        runTasks.run();
      }
    }
  }

  /**
   * The event callbacks only enqueue work; after() then drains the queue away from the thread that
   * delivered the events.
   */
  private static class MyVirtualFileListener extends VirtualFileAdapter implements BulkFileListener {
    private final Project myProject;
    private final LinkedBlockingQueue<Runnable> myPendingTasks = new LinkedBlockingQueue<Runnable>();
    /**
     * Zero means no drain pass is active; compareAndSet from 0 to 1 lets only one pass run at a
     * time.
     */
    private final AtomicInteger myRunningPooledThreadCount = new AtomicInteger();

    public MyVirtualFileListener(@NotNull Project project) {
      myProject = project;
    }

    @Override
    public void contentsChanged(@NotNull VirtualFileEvent event) {
      final VirtualFile file = event.getFile();
      scheduleTask(myProject, file, new Consumer<VirtualFile>() {
        @Override
        public void consume(VirtualFile file) {
          tryFindTasksAndRun(file, myProject);
        }
      });
    }

    @Override
    public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
      // Only name changes are handled, and a rename to an equal name is ignored.
      if (VirtualFile.PROP_NAME.equals(event.getPropertyName())) {
        boolean same = ComparatorUtil.equalsNullable(event.getOldValue(), event.getNewValue());
        if (same) {
          return;
        }
        VirtualFile file = event.getFile();
        scheduleTask(myProject, file, new Consumer<VirtualFile>() {
          @Override
          public void consume(VirtualFile file) {
            // Renamed generated files do not trigger tasks.
            if (!TaskUtils.isGenerated(file)) {
              tryFindTasksAndRun(file, myProject);
            }
          }
        });
      }
    }

    @Override
    public void fileCreated(@NotNull VirtualFileEvent event) {
      final VirtualFile file = event.getFile();
      scheduleTask(myProject, file, new Consumer<VirtualFile>() {
        @Override
        public void consume(VirtualFile file) {
          if (file.isDirectory()) {
            // For a new directory every entry below it is visited without following symlinks, and
            // only files are passed on.
            VfsUtilCore.visitChildrenRecursively(file, new VirtualFileVisitor(VirtualFileVisitor.NO_FOLLOW_SYMLINKS) {
              @Override
              public void afterChildrenVisited(@NotNull VirtualFile file) {
                if (!file.isDirectory()) {
                  tryFindTaskAndRunForCreatedFile(file);
                }
              }
            });
          }
          else {
            tryFindTaskAndRunForCreatedFile(file);
          }
        }
      });
    }

    /**
     * The validity and disposal check happens when the item runs, not when it is queued, because
     * the file may be deleted or the project closed before the queue is drained.
     */
    private void scheduleTask(@NotNull final Project project, @NotNull final VirtualFile file, @NotNull final Consumer<VirtualFile> task) {
      myPendingTasks.add(new Runnable() {
        @Override
        public void run() {
          if (!file.isValid() || project.isDisposed()) {
            return;
          }
          task.consume(file);
        }
      });
    }

    private void tryFindTaskAndRunForCreatedFile(@NotNull VirtualFile file) {
      // Files whose URL TaskRunner reports as in refresh state are skipped, as are invalid and
      // generated ones.
      if (!TaskRunner.getInstance().inRefreshState(file.getUrl())) {
        if (file.isValid() && !TaskUtils.isGenerated(file)) {
          tryFindTasksAndRun(file, myProject);
        }
      }
    }

    @Override
    public void before(@NotNull List<? extends VFileEvent> events) {

    }

    @Override
    public void after(@NotNull List<? extends VFileEvent> events) {
      // fireAfter dispatches each event to the adapter callbacks above, which fill myPendingTasks.
      for (VFileEvent event : events) {
        BulkVirtualFileListenerAdapter.fireAfter(this, event);
      }

      if (myPendingTasks.isEmpty()) {
        return;
      }

      // If a pass already holds the counter, the new items are left to it: its loop condition
      // rechecks the queue after it releases the counter.
      if (!myRunningPooledThreadCount.compareAndSet(0, 1)) {
        return;
      }

      ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
        @Override
        public void run() {
          // tasks may have been queued while a pass was running, so the queue is processed again unless a new pass has taken it
          do {
            try {
              // The finally block releases the counter even if a task throws, so later batches can
              // start a new pass; items left queued wait for the next batch.
              processQueue();
            }
            finally {
              myRunningPooledThreadCount.decrementAndGet();
            }
          }
          while (!myPendingTasks.isEmpty() && myRunningPooledThreadCount.compareAndSet(0, 1));
        }
      });
    }

    private void processQueue() {
      // Items are polled one at a time until the queue is empty, so tasks run one after another in
      // arrival order on this thread.
      Runnable runnable = myPendingTasks.poll();
      while (runnable != null) {
        runnable.run();
        runnable = myPendingTasks.poll();
      }
    }
  }
}
