/*
 * End-to-end tests, run on a project opened through WatcherTestCase, checking that file events
 * start the copy task and that typed documents are saved only when the task asks for immediate
 * sync. Each test drives the file system or the editor, then polls the copy in out/ and the run
 * log until the expected state appears.
 */
package com.intellij.plugins.watcher;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import static org.junit.Assert.*;

public class WatcherJobsTest extends WatcherTestCase {
  @Test
  public void savedCreatedAndRenamedFilesRunTheirTask() throws Exception {
    // Immediate sync is off and there is no scope, so every .txt in the project is watched.
    open(false, "");
    write("a.txt", "one");
    // A synchronous refresh makes the VFS see files written through java.io, which raises the
    // creation events.
    LocalFileSystem.getInstance().refresh(false);
    waitFor("a copy of a created file", () -> "one".equals(read("out/a.txt")));

    Document document = FileDocumentManager.getInstance().getDocument(find("a.txt"));
    onEdt(() -> { document.setText("two"); FileDocumentManager.getInstance().saveAllDocuments(); return null; });
    waitFor("a copy of a saved file", () -> "two".equals(read("out/a.txt")));

    write("dir/inner/b.txt", "three");
    // notes.md has another extension and must add no run.
    write("notes.md", "four");
    LocalFileSystem.getInstance().refresh(false);
    waitFor("a copy of a file in a created directory", () -> "three".equals(read("out/b.txt")));

    // The rename runs on the event thread. The renamed file is expected to run under its new name.
    onEdt(() -> { find("a.txt").rename(this, "c.txt"); return null; });
    waitFor("a copy of a renamed file", () -> "two".equals(read("out/c.txt")));
    waitForQuiet();
    // Four runs of two log lines each: a.txt created, a.txt saved, b.txt, and c.txt. waitForQuiet
    // first lets pending runs finish. The size check of 8 catches a missing or repeated run, which
    // the set of 6 distinct lines alone would hide.
    assertEquals(new HashSet<String>(runsFor("a.txt", "a.txt", "dir/inner/b.txt", "c.txt")), new HashSet<String>(runs()));
    assertEquals(8, runs().size());
    // The old copy of a.txt stays in out/ after the rename, next to b.txt and c.txt.
    assertEquals(new HashSet<String>(Arrays.asList("a.txt", "b.txt", "c.txt")), new HashSet<String>(Arrays.asList(new File(myDir, "out").list())));
  }

  @Test
  public void typedDocumentIsSavedOnlyForImmediateSync() throws Exception {
    open(false, "");
    write("a.txt", "one");
    write("out/a.txt", "generated");
    Document document = FileDocumentManager.getInstance().getDocument(find("a.txt"));
    Document generated = FileDocumentManager.getInstance().getDocument(find("out/a.txt"));
    onEdt(() -> { document.insertString(3, " two"); generated.insertString(0, "typed "); return null; });
    // A fixed wait, because the check is that nothing happens: the source must stay unsaved, the
    // edit to the generated file reaches disk, and no copy overwrites it.
    Thread.sleep(5000);
    assertTrue(FileDocumentManager.getInstance().isDocumentUnsaved(document));
    assertEquals("one", read("a.txt"));
    assertEquals("typed generated", read("out/a.txt"));

    // Setting the flag on the live task list, with no reload, must be enough for the pending edit
    // to be saved and then copied.
    ProjectTasksOptions.getInstance(myProject).getTasks().get(0).setImmediateSync(true);
    waitFor("the document saved", () -> !FileDocumentManager.getInstance().isDocumentUnsaved(document));
    assertEquals("one two", read("a.txt"));
    waitFor("a copy of the saved file", () -> "one two".equals(read("out/a.txt")));
  }
}
