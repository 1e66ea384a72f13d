/*
 * Runs the JavaScript debugger features inside a live IDE application. It covers the
 * hide-functions and hide-DOM value actions, the conversion of legacy debug configurations found
 * in a project's workspace, the mapping between deployment server URLs and local files, and
 * LineObjectMap, which binds values to document lines. Tests that open a project write its .idea
 * files before calling loadAndOpenProject, so the project reads them as it loads. Projects stay
 * open until closeProjects runs after the class. The static helpers addServer and mapping are
 * imported by JsDebuggerRulesTest.
 */
package com.intellij.javascript.debugger;

import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.javascript.debugger.execution.JavaScriptDebugConfiguration;
import com.intellij.javascript.debugger.execution.JavascriptDebugConfigurationType;
import com.intellij.javascript.debugger.settings.JSDebuggerSettings;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Urls;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.frame.XValue;
import com.jetbrains.javascript.debugger.FileUrlMapper;
import com.jetbrains.javascript.debugger.LineObjectMap;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.debugger.VariableView;
import org.jetbrains.debugger.VariableViewBase;
import org.jetbrains.debugger.values.Value;
import org.jetbrains.debugger.values.ValueType;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;

public class JsDebuggerJobsTest {
  /**
   * JUnit creates this folder before each test and deletes it afterwards; every project directory
   * in this class is made inside it.
   */
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();

  @AfterClass
  public static void closeProjects() {
    // Runs once after all tests, because the tests open projects and never close them themselves.
    for (Project project : ProjectManager.getInstance().getOpenProjects()) ProjectManager.getInstance().closeProject(project);
  }

  @Test
  public void hideValuesActionsShowOnFunctionsAndDomNodesAndSaveTheSetting() throws Exception {
    // Both actions must be registered children of the debugger's value popup group, or the popup
    // would never offer them; getChildren is called with a null event.
    ActionManager actionManager = ActionManager.getInstance();
    AnAction hideFunctions = actionManager.getAction("JavaScriptDebugger.HideFunctionValues");
    AnAction hideDom = actionManager.getAction("JavaScriptDebugger.HideDomProperties");
    List<AnAction> popup = Arrays.asList(((DefaultActionGroup)actionManager.getAction("XDebugger.ValueGroup")).getChildren(null));
    assertTrue(popup.contains(hideFunctions) && popup.contains(hideDom));

    // One value for each case the actions must tell apart: a function, a DOM node, a
    // VariableViewBase of OBJECT type built with a true flag, and a plain string.
    XValue function = new VariableView(new Value(ValueType.FUNCTION));
    XValue node = new VariableView(new Value(ValueType.NODE));
    XValue domProperties = new VariableViewBase(ValueType.OBJECT, true);
    XValue string = new VariableView(new Value(ValueType.STRING));
    // Expected visibility: hide-functions shows only on the function; hide-DOM shows on the node
    // and on the VariableViewBase view but not on the function.
    assertTrue(update(hideFunctions, function).getPresentation().isVisible());
    assertFalse(update(hideFunctions, node).getPresentation().isVisible());
    assertFalse(update(hideFunctions, string).getPresentation().isVisible());
    assertTrue(update(hideDom, node).getPresentation().isVisible());
    assertTrue(update(hideDom, domProperties).getPresentation().isVisible());
    assertFalse(update(hideDom, function).getPresentation().isVisible());

    // Performing hide-functions turns showFunctions off and leaves showDomProperties on, so each
    // action changes only its own flag; showDomProperties must start out true for the second
    // assert.
    hideFunctions.actionPerformed(update(hideFunctions, function));
    assertFalse(JSDebuggerSettings.getInstance().showFunctions);
    assertTrue(JSDebuggerSettings.getInstance().showDomProperties);
    hideDom.actionPerformed(update(hideDom, domProperties));

    // save() writes the application settings to disk. The file under idea.config.path/options is
    // then parsed, so the test checks what was persisted rather than the in-memory instance.
    ApplicationManager.getApplication().save();
    File saved = new File(System.getProperty("idea.config.path"), "options/javascriptDebugger.xml");
    // The settings sit in a child element named component under the root; XmlSerializer maps its
    // options back onto the fields of a new JSDebuggerSettings.
    Element component = new SAXBuilder().build(saved).getRootElement().getChild("component");
    JSDebuggerSettings readBack = XmlSerializer.deserialize(component, JSDebuggerSettings.class);
    assertFalse(readBack.showFunctions);
    assertFalse(readBack.showDomProperties);
  }

  /**
   * Builds an event whose data context answers only VALUE_CONTAINER, with the selected value, and
   * null for every other key. It runs the action's update and returns the event, so the caller can
   * read the presentation or pass the same event to actionPerformed. The template presentation is
   * cloned so that update does not change the action's shared template.
   */
  private static AnActionEvent update(AnAction action, final XValue selected) {
    AnActionEvent event = new AnActionEvent(dataId -> XDebuggerUtil.VALUE_CONTAINER.is(dataId) ? selected : null,
                                            action.getTemplatePresentation().clone(), ActionPlaces.UNKNOWN);
    action.update(event);
    return event;
  }

  @Test
  public void oldJsDebugConfigurationsAreConvertedWhenTheProjectOpens() throws Exception {
    File dir = myTemp.newFolder();
    new File(dir, ".idea").mkdir();
    // Writes a workspace with five legacy configurations: a default template, a local one with a
    // file URL, a remote one with a URL mapping, one whose type is in lower case, and one whose
    // engineId is not a browser name.
    Files.write(new File(dir, ".idea/workspace.xml").toPath(), (
      "<project version=\"4\"><component name=\"RunManager\">" +
      "<configuration default=\"true\" type=\"JavascriptDebugSession\" factoryName=\"Local\">" +
      "<JSDebuggerConfigurationSettings><option name=\"engineId\" value=\"firefox\"/></JSDebuggerConfigurationSettings></configuration>" +
      "<configuration default=\"false\" name=\"local\" type=\"JavascriptDebugSession\" factoryName=\"Local\">" +
      "<JSDebuggerConfigurationSettings><option name=\"engineId\" value=\"embedded\"/>" +
      "<option name=\"fileUrl\" value=\"file:///p/index.html\"/></JSDebuggerConfigurationSettings></configuration>" +
      "<configuration name=\"remote\" type=\"JavascriptDebugSession\" factoryName=\"Remote\">" +
      "<JSRemoteDebuggerConfigurationSettings><option name=\"engineId\" value=\"firefox\"/>" +
      "<option name=\"fileUrl\" value=\"http://localhost:8080/app/\"/>" +
      "<mapping url=\"http://localhost:8080/app\" local-file=\"$PROJECT_DIR$/web\"/></JSRemoteDebuggerConfigurationSettings></configuration>" +
      "<configuration name=\"chrome\" type=\"javascriptdebugsession\" factoryName=\"Local\">" +
      "<JSDebuggerConfigurationSettings><option name=\"engineId\" value=\"chrome\"/></JSDebuggerConfigurationSettings></configuration>" +
      "<configuration name=\"other\" type=\"JavascriptDebugSession\" factoryName=\"Local\">" +
      "<JSDebuggerConfigurationSettings><option name=\"engineId\" value=\"98ca6316-2f89-46d9-a9e5-fa9e2b0625b3\"/>" +
      "</JSDebuggerConfigurationSettings></configuration>" +
      "</component></project>").getBytes(StandardCharsets.UTF_8));

    // Opening the project runs the conversion. The workspace file is parsed again afterwards, so
    // the converted form must already be on disk.
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.getPath());

    // Indexes the configurations by their name attribute. The default template has no name, so it
    // lands under the null key, which HashMap allows.
    Map<String, Element> configurations = new HashMap<String, Element>();
    for (Object o : new SAXBuilder().build(new File(dir, ".idea/workspace.xml")).getRootElement().getChild("component").getChildren()) {
      configurations.put(((Element)o).getAttributeValue("name"), (Element)o);
    }
    // The default template keeps its old type and its settings child: only named configurations
    // are converted.
    Element template = configurations.get(null);
    assertEquals("JavascriptDebugSession", template.getAttributeValue("type"));
    assertNotNull(template.getChild("JSDebuggerConfigurationSettings"));

    String newType = JavascriptDebugConfigurationType.getTypeInstance().getId();
    // The local configuration takes the new type. factoryName and the settings child are removed,
    // fileUrl becomes the uri attribute, and the embedded engineId is dropped.
    Element local = configurations.get("local");
    assertEquals(newType, local.getAttributeValue("type"));
    assertNull(local.getAttributeValue("factoryName"));
    assertEquals("file:///p/index.html", local.getAttributeValue("uri"));
    assertNull(local.getAttributeValue("engineId"));
    assertTrue(local.getChildren().isEmpty());

    // The converted remote element is checked by reading it into a fresh template of the new type.
    // firefox becomes the default Firefox browser id, and the mapping's url and local-file
    // attributes become remoteUrl and localFilePath.
    JavaScriptDebugConfiguration remote = (JavaScriptDebugConfiguration)JavascriptDebugConfigurationType.getTypeInstance().getFactory()
      .createTemplateConfiguration(project);
    remote.readExternal(configurations.get("remote"));
    assertEquals("http://localhost:8080/app/", remote.getUri());
    assertEquals(WebBrowserManager.DEFAULT_FIREFOX_ID.toString(), remote.getEngineId());
    assertEquals(1, remote.getMappings().size());
    assertEquals("http://localhost:8080/app", remote.getMappings().get(0).remoteUrl);
    assertEquals("$PROJECT_DIR$/web", remote.getMappings().get(0).localFilePath);
    assertNull(configurations.get("remote").getChild("JSRemoteDebuggerConfigurationSettings"));

    // The lower-case type is converted as well, and the chrome engine ends up with no engineId.
    // The engine id that is not a browser name is kept exactly as written.
    assertEquals(newType, configurations.get("chrome").getAttributeValue("type"));
    assertNull(configurations.get("chrome").getAttributeValue("engineId"));
    assertEquals("98ca6316-2f89-46d9-a9e5-fa9e2b0625b3", configurations.get("other").getAttributeValue("engineId"));
  }

  @Test
  public void deploymentServerUrlsMapToLocalFilesAndBack() throws Exception {
    // The directory name contains &, a space and angle brackets, characters that need escaping
    // when a path is written into XML.
    File dir = new File(myTemp.newFolder(), "R&D <bakery>");
    new File(dir, "web/js").mkdirs();
    new File(dir, "web/js/a.js").createNewFile();
    // The server is registered first because its id goes into deployment.xml twice: as the default
    // server and as the owner of the path mapping.
    String id = addServer("local", "http://localhost:8080/app/").getId();
    new File(dir, ".idea").mkdir();
    Files.write(new File(dir, ".idea/deployment.xml").toPath(), ("<project><component name=\"PublishConfigData\"><option name=\"defaultServerId\" value=\"" +
      id + "\"/><serverData><paths><option name=\"serverId\" value=\"" + id + "\"/><mappings><mapping>" +
      "<option name=\"localPath\" value=\"$PROJECT_DIR$/web\"/><option name=\"webPath\" value=\"/\"/></mapping></mappings></paths>" +
      "</serverData></component></project>").getBytes(StandardCharsets.UTF_8));
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.getPath());

    FileUrlMapper mapper = FileUrlMapper.EP_NAME.getExtensions()[0];
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(dir + "/web/js/a.js");
    assertEquals(Collections.singletonList(Urls.parseFromIdea("http://localhost:8080/app/js/a.js")), mapper.getUrls(file, project, null));
    assertEquals(file, mapper.getFile(Urls.parseFromIdea("http://localhost:8080/app/js/a.js"), project, null));
    // The same port and path on another host give no file, so the host takes part in the match.
    assertNull(mapper.getFile(Urls.parseFromIdea("http://example.com:8080/app/js/a.js"), project, null));
    // Closing the project saves its settings. The mapping must still be stored with the
    // $PROJECT_DIR$ macro, not with the expanded directory name.
    ProjectManager.getInstance().closeProject(project);
    assertTrue(new String(Files.readAllBytes(new File(dir, ".idea/deployment.xml").toPath()), StandardCharsets.UTF_8).contains("\"$PROJECT_DIR$/web\""));
  }

  /**
   * Adds a new server to the application-wide manager and returns it, so callers can read its id;
   * JsDebuggerRulesTest uses it too.
   */
  static WebServerConfig addServer(String name, String url) {
    WebServerConfig server = new WebServerConfig(name);
    server.setUrl(url);
    WebServersConfigManager.getInstance().addServer(server);
    return server;
  }

  /**
   * Builds a local-to-web path mapping. It has no effect until it is passed to setPathMappings.
   */
  static DeploymentPathMapping mapping(String localPath, String webPath) {
    DeploymentPathMapping mapping = new DeploymentPathMapping();
    mapping.setLocalPath(localPath);
    mapping.setWebPath(webPath);
    return mapping;
  }

  @Test
  public void lineObjectMapBindsValuesToTheLinesOfTheirOffsets() {
    LineObjectMap<String> map = new LineObjectMap<String>();
    map.add(0, "first");
    map.add(7, "third");
    map.commit(new DocumentImpl("var a\n\nb();\n"));
    assertEquals("first", map.get(0));
    assertNull(map.get(1));
    assertEquals("third", map.get(2));
  }

  @Test
  public void lineObjectMapIsReadWhileAnotherThreadCommits() throws Exception {
    // A document made of 2048 newline characters, so line n starts at offset n for n from 0 to
    // 2048.
    final DocumentImpl document = new DocumentImpl(new String(new char[2048]).replace((char)0, (char)10));
    final AtomicReference<LineObjectMap<String>> current = new AtomicReference<LineObjectMap<String>>(new LineObjectMap<String>());
    current.get().add(0, "first");
    current.get().commit(document);
    // Fifty rounds, each filling a fresh map line by line with a commit after every add, so that
    // commits keep running while the test thread reads.
    Future<?> writer = ApplicationManager.getApplication().executeOnPooledThread(() -> {
      for (int round = 0; round < 50; round++) {
        LineObjectMap<String> map = new LineObjectMap<String>();
        map.add(0, "first");
        map.commit(document);
        current.set(map);
        // Offset line lands on line line, because line n starts at offset n.
        for (int line = 1; line < 2048; line++) {
          map.add(line, "next");
          map.commit(document);
        }
      }
    });
    while (!writer.isDone()) assertEquals("first", current.get().get(0));
    // get() rethrows any exception thrown on the pooled thread, which the isDone loop alone would
    // not show.
    writer.get();
  }
}
