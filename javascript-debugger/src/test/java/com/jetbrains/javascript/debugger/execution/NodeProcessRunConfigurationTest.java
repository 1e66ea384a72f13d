/*
 * Makes Node run configurations from the registered NodeProcessConfigurationType factory in newly
 * opened projects and exercises them. The tests cover the settings editor's fields, XML written
 * and read with $PROJECT_DIR$ macros, the error messages of checkConfiguration, a real node run
 * and the refactoring listener that follows a renamed or moved input file. openProject writes
 * src/app.js with the given script text before loading the project. closeProjects closes every
 * open project after the class.
 */
package com.jetbrains.javascript.debugger.execution;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.listeners.RefactoringElementListener;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import static org.junit.Assert.*;

/**
 * The node run configuration that the registered type's factory makes, its settings editor, XML, checks, run and
 * rename listener.
 */
public class NodeProcessRunConfigurationTest {
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();

  @AfterClass
  public static void closeProjects() {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) ProjectManager.getInstance().closeProject(project);
  }

  @Test
  public void configurationIsEditedSavedCheckedAndRunsNode() throws Exception {
    // The script prints its arguments joined by |, then GREETING, then the current directory.
    Project project = openProject("console.log(process.argv.slice(2).join('|'), process.env.GREETING, process.cwd())");
    NodeProcessRunConfiguration configuration = create(project);
    SettingsEditor<NodeProcessRunConfiguration> editor = configuration.getConfigurationEditor();
    JComponent component = editor.getComponent();
    List<String> labels = new ArrayList<String>();
    List<JTextField> fields = new ArrayList<JTextField>();
    collect(component, labels, fields);
    // collect walks the tree depth first. The test relies on the fields coming in the same order:
    // 0 file, 1 parameters, 2 working directory, 3 environment, 4 interpreter.
    assertEquals(Arrays.asList("File:", "Program parameters:", "Working directory:", "Environment variables:", "Node interpreter:"), labels);

    // resetFrom shows the base path as working directory and an executable interpreter, and
    // applyTo below still stores both as null, so the defaults the editor shows are not saved.
    editor.resetFrom(configuration);
    assertEquals(project.getBasePath(), fields.get(2).getText());
    assertTrue(new File(fields.get(4).getText()).canExecute());
    fields.get(0).setText(project.getBasePath() + "/src/app.js");
    fields.get(1).setText("one -l=\"two words\"");
    fields.get(3).setText("GREETING=hi");
    editor.applyTo(configuration);
    assertNull(configuration.getWorkingDirectory());
    assertNull(configuration.getExePath());

    Element saved = new Element("configuration");
    configuration.writeExternal(saved);
    // Only non-default values are written. The input path is stored with $PROJECT_DIR$, and the
    // quotes inside the parameters come out as &quot; in the XML.
    assertEquals("<configuration inputPath=\"$PROJECT_DIR$/src/app.js\" programParameters=\"one -l=&quot;two words&quot;\">" +
                 "<option name=\"envs\"><entry key=\"GREETING\" value=\"hi\" /></option></configuration>",
                 new XMLOutputter().outputString(saved));
    NodeProcessRunConfiguration readBack = create(project);
    readBack.readExternal(saved);
    assertEquals("$PROJECT_DIR$/src/app.js", readBack.getInputPath());
    assertEquals("one -l=\"two words\"", readBack.getProgramParameters());
    assertEquals(Collections.singletonMap("GREETING", "hi"), readBack.getEnvs());
    // passParentEnvs was not written, and it reads back as true.
    assertTrue(readBack.isPassParentEnvs());
    readBack.checkConfiguration();

    // The parameter string is split so that -l="two words" arrives as one argument without quotes.
    // The expected output is therefore "one|-l=two words", then hi, then the base path, since no
    // working directory is set.
    ProcessHandler handler = readBack.startProcess();
    final StringBuffer output = new StringBuffer();
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        output.append(event.getText());
      }
    });
    // The listener is attached before startNotify, so output produced from the start is captured.
    handler.startNotify();
    assertTrue(handler.waitFor(30000));
    assertTrue(output.toString(), output.toString().contains("one|-l=two words hi " + new File(project.getBasePath()).getCanonicalPath() + "\n"));

    // The debug address must be loopback and its port free; binding a ServerSocket there throws if
    // the port is taken.
    InetSocketAddress address = readBack.computeDebugAddress();
    assertTrue(address.getAddress().isLoopbackAddress());
    new ServerSocket(address.getPort(), 1, address.getAddress()).close();
  }

  @Test
  public void onlyNonDefaultValuesAreWrittenAndAbsentOnesReadAsDefaults() throws Exception {
    Project project = openProject("");
    NodeProcessRunConfiguration configuration = create(project);
    // A fresh configuration writes no attributes. An empty parameter string is not written either,
    // so only passParentEnvs="false" appears.
    assertEquals("<configuration />", write(configuration));
    configuration.setPassParentEnvs(false);
    configuration.setProgramParameters("");
    assertEquals("<configuration passParentEnvs=\"false\" />", write(configuration));

    NodeProcessRunConfiguration readBack = create(project);
    // Absolute paths below the base path are turned into the $PROJECT_DIR$ form on read, even
    // inside the parameter string.
    readBack.readExternal(new Element("configuration").setAttribute("workingDirectory", project.getBasePath() + "/src")
                            .setAttribute("programParameters", "--out " + project.getBasePath() + "/out"));
    assertTrue(readBack.isPassParentEnvs());
    assertTrue(readBack.getEnvs().isEmpty());
    assertEquals("$PROJECT_DIR$/src", readBack.getWorkingDirectory());
    assertEquals("--out $PROJECT_DIR$/out", readBack.getProgramParameters());
  }

  @Test
  public void checksWantAnExistingAbsoluteWorkingDirectoryAnInputFileAndAnExecutable() throws Exception {
    Project project = openProject("");
    NodeProcessRunConfiguration configuration = create(project);
    // A relative input path resolves against the base path when no working directory is set, and
    // against the working directory otherwise.
    configuration.setInputPath("src/app.js");
    configuration.checkConfiguration();
    configuration.setWorkingDirectory("$PROJECT_DIR$/src");
    configuration.setInputPath("app.js");
    configuration.checkConfiguration();

    // A relative working directory and a missing one fail with the same message.
    configuration.setWorkingDirectory("src");
    assertProblem(configuration, "Please specify working directory correctly");
    configuration.setWorkingDirectory("$PROJECT_DIR$/missing");
    assertProblem(configuration, "Please specify working directory correctly");
    configuration.setWorkingDirectory(null);
    // A null input path and a nonexistent one both fail.
    configuration.setInputPath(null);
    assertProblem(configuration, "Please specify path to JavaScript file correctly");
    configuration.setInputPath("$PROJECT_DIR$/src/missing.js");
    assertProblem(configuration, "Please specify path to JavaScript file correctly");
    configuration.setInputPath("src/app.js");
    // A directory given as the Node path fails the executable check.
    configuration.setExePath("$PROJECT_DIR$/src");
    assertProblem(configuration, "Path to Node.js is not correct");
  }

  @Test
  public void renamingOrMovingTheInputFileRewritesItsPathBelowTheWorkingDirectory() throws Exception {
    Project project = openProject("");
    Files.write(new File(project.getBasePath(), "other.js").toPath(), new byte[0]);
    NodeProcessRunConfiguration configuration = create(project);
    configuration.setInputPath("$PROJECT_DIR$/src/app.js");
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(project.getBasePath() + "/src/app.js");
    // A listener is given only for the configuration's own input file; another file yields null.
    assertNull(configuration.getRefactoringElementListener(psi(project, project.getBasePath() + "/other.js")));

    RefactoringElementListener listener = configuration.getRefactoringElementListener(psi(project, file.getPath()));
    // The file is renamed first and the listener told afterwards. The new path is stored relative
    // to the base path, because no working directory is set.
    file.rename(this, "main.js");
    listener.elementRenamed(psi(project, file.getPath()));
    assertEquals("src/main.js", configuration.getInputPath());
    configuration.checkConfiguration();

    // Moving the file into lib gives lib/main.js. Moving it to a folder outside the project leaves
    // the stored path at lib/main.js.
    assertEquals("lib/main.js", moveAndTell(configuration, project, new File(project.getBasePath(), "lib")));
    assertEquals("lib/main.js", moveAndTell(configuration, project, myTemp.newFolder("outside")));
  }

  /**
   * Finds the current input file, takes its listener before the move, moves the file on disk with
   * java.nio, reports the new PSI file, and returns the input path the configuration now holds.
   */
  private static String moveAndTell(NodeProcessRunConfiguration configuration, Project project, File toDir) throws Exception {
    VirtualFile file = DebuggableProcessRunConfigurationBase.findInputVirtualFile(configuration);
    RefactoringElementListener listener = configuration.getRefactoringElementListener(psi(project, file.getPath()));
    File target = new File(toDir, file.getName());
    target.getParentFile().mkdirs();
    Files.move(new File(file.getPath()).toPath(), target.toPath());
    listener.elementMoved(psi(project, target.getPath()));
    return configuration.getInputPath();
  }

  /**
   * Resolves a path through the local file system and then to its PSI file.
   */
  private static PsiFile psi(Project project, String path) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByPath(path));
  }

  private Project openProject(String appJs) throws Exception {
    // Called at most once per test: newFolder fails if p already exists in this test's temporary
    // folder.
    File dir = myTemp.newFolder("p");
    new File(dir, "src").mkdir();
    Files.write(new File(dir, "src/app.js").toPath(), appJs.getBytes(StandardCharsets.UTF_8));
    return ProjectManager.getInstance().loadAndOpenProject(dir.getPath());
  }

  private static NodeProcessRunConfiguration create(Project project) {
    // Searches the configuration type extensions for the Node type and makes a template from its
    // factory; if none is found it throws AssertionError.
    for (ConfigurationType type : ConfigurationType.CONFIGURATION_TYPE_EP.getExtensions()) {
      if (type instanceof NodeProcessConfigurationType) {
        return (NodeProcessRunConfiguration)((NodeProcessConfigurationType)type).getFactory().createTemplateConfiguration(project);
      }
    }
    throw new AssertionError("not registered");
  }

  private static String write(NodeProcessRunConfiguration configuration) {
    Element element = new Element("configuration");
    configuration.writeExternal(element);
    return new XMLOutputter().outputString(element);
  }

  /**
   * Passes only if checkConfiguration throws a RuntimeConfigurationException with exactly this
   * message. fail throws AssertionError, which the catch does not intercept.
   */
  private static void assertProblem(NodeProcessRunConfiguration configuration, String message) {
    try {
      configuration.checkConfiguration();
      fail(message);
    }
    catch (RuntimeConfigurationException e) {
      assertEquals(message, e.getMessage());
    }
  }

  /**
   * Depth-first walk that adds labels and text fields in tree order. Every component is cast to
   * Container, which holds for Swing JComponents.
   */
  private static void collect(Component component, List<String> labels, List<JTextField> fields) {
    if (component instanceof JLabel) labels.add(((JLabel)component).getText());
    if (component instanceof JTextField) fields.add((JTextField)component);
    for (Component child : ((Container)component).getComponents()) collect(child, labels, fields);
  }
}
