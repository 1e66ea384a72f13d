/*
 * Base for the Grunt UI tests. It creates a throwaway project directory, loads it through the
 * project manager, shows its frame, and provides Swing helpers that find components by type, read
 * the task tree and console, press keys and click buttons. Every Swing access goes through onEdt.
 * waitFor polls a condition on the event thread because tasks and console output arrive
 * asynchronously. open, reopen and close update the shared directory, project and frame fields,
 * and tearDown closes every project still open.
 */
package com.intellij.lang.javascript.grunt;

import com.google.common.base.MoreObjects;
import com.google.common.io.Resources;
import com.intellij.execution.ui.layout.impl.JBRunnerTabs;
import com.intellij.idea.Main;
import com.intellij.lang.javascript.grunt.ui.GruntToolWindowPanel;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertTrue;

/**
 * Opens a project directory holding the sample Gruntfile the way the launcher does; grunt runs for real
 * (grunt on PATH, its modules from GRUNT_NODE_MODULES or ../.tools/node_modules).
 */
public abstract class GruntProjectTestCase {
  /**
   * Resolved once when the class loads; a relative path is taken against the working directory.
   */
  static final File NODE_MODULES =
    new File(MoreObjects.firstNonNull(System.getenv("GRUNT_NODE_MODULES"), "../.tools/node_modules")).getAbsoluteFile();

  @Rule public TemporaryFolder myTemp = new TemporaryFolder();
  protected File myDir;
  protected Project myProject;
  protected JFrame myFrame;

  protected Project open(boolean withGruntfile) throws Exception {
    // IDE configuration goes under the temporary root and is set before any project loads. The
    // project directory is a fresh folder inside that root.
    System.setProperty("idea.config.path", myTemp.getRoot().getPath());
    myDir = myTemp.newFolder();
    // Linking node_modules into the project lets grunt find its modules there without installing
    // them.
    Files.createSymbolicLink(new File(myDir, "node_modules").toPath(), NODE_MODULES.toPath());
    // state.txt starts as ok; the watch tests rewrite it later.
    write("state.txt", "ok");
    if (withGruntfile) write("Gruntfile.js", Resources.toString(getClass().getResource("/grunt/Gruntfile.js"), StandardCharsets.UTF_8));
    return reopen();
  }

  protected Project reopen() {
    // Each load replaces myProject, so every helper acts on the most recently opened project.
    return myProject = ProjectManager.getInstance().loadAndOpenProject(myDir.getPath());
  }

  protected void close() {
    // The frame exists only after openConsole. It is disposed on the event thread before the
    // project closes.
    if (myFrame != null) onEdt(() -> { myFrame.dispose(); return null; });
    myFrame = null;
    ProjectManager.getInstance().closeProject(myProject);
  }

  @After
  public void tearDown() {
    // Resets the dialog hook that tests install, then closes every open project, not just
    // myProject. myProject points at each one in turn because close acts on that field.
    Messages.setTestDialog(null);
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      myProject = project;
      close();
    }
  }

  protected void write(String name, String text) throws Exception {
    Files.write(new File(myDir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  protected VirtualFile gruntfile() {
    // Null when Gruntfile.js does not exist on disk.
    return LocalFileSystem.getInstance().findFileByIoFile(new File(myDir, "Gruntfile.js"));
  }

  protected void openConsole() {
    // Main.show builds the frame. The action then runs from the main-menu place with the content
    // pane as context and must be enabled.
    myFrame = onEdt(() -> Main.show(myProject));
    assertTrue(onEdt(() -> ActionUtil.performIfEnabled(ActionManager.getInstance().getAction("OpenGruntConsole"),
                                                       ActionPlaces.MAIN_MENU, myFrame.getContentPane())));
  }

  protected GruntToolWindowPanel panel() {
    return GruntToolWindowManager.getInstance(myProject).getPanel();
  }

  /** The Gruntfile tabs (0) or the console tabs (1). */
  protected JBRunnerTabs tabs(int index) {
    // Tab sets are counted in depth-first component order.
    return find(panel(), JBRunnerTabs.class).get(index);
  }

  protected JTree tree() {
    // The tree is the first JTree in the selected Gruntfile tab.
    return find(tabs(0).getSelectedInfo().getComponent(), JTree.class).get(0);
  }

  protected List<String> treeRows() {
    return onEdt(() -> {
      List<String> rows = new ArrayList<String>();
      JTree tree = tree();
      // getRowCount is re-read on each pass and expanding row i inserts its children after it, so
      // one forward pass opens every level.
      for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
      for (int i = 0; i < tree.getRowCount(); i++) {
        Object node = tree.getPathForRow(i).getLastPathComponent();
        // The text comes from the tree's own renderer, which must return a JLabel, and is trimmed.
        rows.add(((JLabel)tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true, false, i, false)).getText().trim());
      }
      return rows;
    });
  }

  protected void runRow(String row) {
    onEdt(() -> {
      // treeRows expands every node first, so the index it returns is the tree's row number; this
      // nested onEdt call runs directly.
      tree().setSelectionRow(treeRows().indexOf(row));
      pressKey(tree(), KeyStroke.getKeyStroke("ENTER"));
      return null;
    });
  }

  protected static void pressKey(JComponent component, KeyStroke keyStroke) {
    // Takes the action bound to the key for focus anywhere inside the component and calls it
    // directly, so no real focus or key event is needed. The key must be bound.
    Object key = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(keyStroke);
    component.getActionMap().get(key).actionPerformed(null);
  }

  protected String consoleText() {
    return onEdt(() -> find(tabs(1).getSelectedInfo().getComponent(), JTextArea.class).get(0).getText());
  }

  protected static void click(Component root, String textOrTooltip) throws InterruptedException {
    AtomicReference<AbstractButton> found = new AtomicReference<AbstractButton>();
    // Retrying through waitFor gives a button up to 60 seconds to appear or become enabled.
    waitFor(textOrTooltip, () -> {
      for (AbstractButton button : find(root, AbstractButton.class)) {
        // A button matches on text or tooltip and must be enabled; when several match, the last
        // one found wins.
        if ((textOrTooltip.equals(button.getText()) || textOrTooltip.equals(button.getToolTipText())) && button.isEnabled()) {
          found.set(button);
        }
      }
      return found.get() != null;
    });
    onEdt(() -> { found.get().doClick(); return null; });
  }

  protected static <T extends Component> List<T> find(Component root, Class<T> type) {
    List<T> result = new ArrayList<T>();
    // Depth-first, with the root included and each parent before its children.
    if (type.isInstance(root)) result.add(type.cast(root));
    if (root instanceof Container) {
      for (Component child : ((Container)root).getComponents()) result.addAll(find(child, type));
    }
    return result;
  }

  protected static <T> T onEdt(Callable<T> callable) {
    AtomicReference<T> result = new AtomicReference<T>();
    try {
      // On the event thread the callable runs directly, which lets helpers nest without
      // deadlocking. Otherwise invokeAndWait blocks until it finishes.
      if (SwingUtilities.isEventDispatchThread()) return callable.call();
      SwingUtilities.invokeAndWait(() -> {
        try {
          result.set(callable.call());
        }
        catch (Exception e) {
          // Checked exceptions from the callable are wrapped so that the Runnable can rethrow
          // them; the outer catch wraps them again.
          throw new RuntimeException(e);
        }
      });
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
    return result.get();
  }

  protected static void waitFor(String what, Callable<Boolean> condition) throws InterruptedException {
    // 600 tries 100 ms apart give about 60 seconds before the test fails, naming what it was
    // waiting for.
    for (int i = 0; i < 600; i++) {
      if (onEdt(condition)) return;
      Thread.sleep(100);
    }
    throw new AssertionError("Timed out waiting for " + what);
  }
}
