/*
 * Checks edge cases of the configuration converter, the deployment-based FileUrlMapper and
 * LineObjectMap, using the addServer and mapping helpers of JsDebuggerJobsTest. After each test,
 * tearDown loads a freshly constructed ServersState into the server manager and closes every open
 * project. Because servers are application-wide, this keeps one test's servers out of the next.
 */
package com.intellij.javascript.debugger;

import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder;
import com.intellij.javascript.debugger.settings.JsDebugConfigurationConverterProvider;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.util.Urls;
import com.jetbrains.javascript.debugger.FileUrlMapper;
import com.jetbrains.javascript.debugger.LineObjectMap;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;

import static com.intellij.javascript.debugger.JsDebuggerJobsTest.addServer;
import static com.intellij.javascript.debugger.JsDebuggerJobsTest.mapping;
import static org.junit.Assert.*;

public class JsDebuggerRulesTest {
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();

  @After
  public void tearDown() {
    WebServersConfigManager.getInstance().loadState(new WebServersConfigManager.ServersState());
    for (Project project : ProjectManager.getInstance().getOpenProjects()) ProjectManager.getInstance().closeProject(project);
  }

  /**
   * Parses an XML string and returns its root element, so converter input can be written inline.
   */
  private static Element parse(String xml) throws Exception {
    return new SAXBuilder().build(new StringReader(xml)).getRootElement();
  }

  @Test
  public void converterKeepsLocalSettingsOverRemoteAndEmptyOptionsGiveNothing() throws Exception {
    // Both local and remote settings are present. The local block wins even though its fileUrl is
    // empty, so no uri is set, and the remote URL and mapping are dropped along with both blocks.
    Element both = parse("<configuration type=\"JavascriptDebugSession\">" +
                         "<JSDebuggerConfigurationSettings><option name=\"fileUrl\" value=\"\"/></JSDebuggerConfigurationSettings>" +
                         "<JSRemoteDebuggerConfigurationSettings><option name=\"fileUrl\" value=\"http://h/\"/>" +
                         "<mapping url=\"http://h/\" local-file=\"/p\"/></JSRemoteDebuggerConfigurationSettings></configuration>");
    JsDebugConfigurationConverterProvider.convert(both);
    assertNull(both.getAttributeValue("uri"));
    assertTrue(both.getChildren().isEmpty());

    // A mapping inside the local settings block is not carried over, and the element is left with
    // no children.
    Element local = parse("<configuration type=\"JavascriptDebugSession\"><JSDebuggerConfigurationSettings>" +
                          "<mapping url=\"http://h/\" local-file=\"/p\"/></JSDebuggerConfigurationSettings></configuration>");
    JsDebugConfigurationConverterProvider.convert(local);
    assertTrue(local.getChildren().isEmpty());

    // Neither a default template nor an already converted local element counts as a remote
    // configuration.
    assertFalse(JsDebugConfigurationConverterProvider.isJsRemoteRunConfiguration(parse("<configuration type=\"JavascriptDebugSession\" default=\"true\"/>")));
    assertFalse(JsDebugConfigurationConverterProvider.isJsRemoteRunConfiguration(local));
  }

  @Test
  public void mapperTriesTheDefaultServerFirstThenTheOthersAndTheNearestMapping() throws Exception {
    File dir = myTemp.newFolder();
    // Four files under three roots. b/lication/x.js sits exactly where a plain string-prefix match
    // of /app against /application would lead.
    for (String path : new String[]{"a/js/x.js", "b/js/x.js", "lib/x.js", "b/lication/x.js"}) {
      new File(dir, path).getParentFile().mkdirs();
      new File(dir, path).createNewFile();
    }
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.getPath());
    PublishConfig publishConfig = PublishConfig.getInstance(project);
    // first and second differ only by a trailing slash; invalid has no scheme.
    WebServerConfig first = addServer("first", "http://localhost:8080");
    WebServerConfig second = addServer("second", "http://localhost:8080/");
    WebServerConfig invalid = addServer("invalid", "localhost:8080");
    // first maps a to /. second maps b to / and lib to /js/, so /js/x.js has two candidates in
    // second, b/js/x.js and lib/x.js, and the longer web path /js/ gives lib/x.js.
    publishConfig.setPathMappings(first.getId(), Collections.singletonList(mapping(dir + "/a", "/")));
    publishConfig.setPathMappings(second.getId(), Arrays.asList(mapping(dir + "/b", "/"), mapping(dir + "/lib", "/js/")));
    publishConfig.setPathMappings(invalid.getId(), Collections.singletonList(mapping(dir + "/a", "/")));
    FileUrlMapper mapper = FileUrlMapper.EP_NAME.getExtensions()[0];

    // no default server: the servers in reverse order of their URLs, the nearest mapping of each
    assertEquals(LocalFileSystem.getInstance().findFileByPath(dir + "/lib/x.js"),
                 mapper.getFile(Urls.parseFromIdea("http://LocalHost:8080/js/x.js"), project, null));
    // A default server whose URL has no scheme does not change the outcome: the result is the same
    // as with no default.
    publishConfig.setDefaultServerId(invalid.getId());
    assertEquals(LocalFileSystem.getInstance().findFileByPath(dir + "/lib/x.js"),
                 mapper.getFile(Urls.parseFromIdea("http://localhost:8080/js/x.js"), project, null));
    // With first as the default it is tried before second, so its mapping a to / gives a/js/x.js.
    publishConfig.setDefaultServerId(first.getId());
    assertEquals(LocalFileSystem.getInstance().findFileByPath(dir + "/a/js/x.js"),
                 mapper.getFile(Urls.parseFromIdea("http://localhost:8080/js/x.js"), project, null));
    // In the reverse direction, a/js/x.js gives the first server's URL, while lib/x.js gives an
    // empty list while first is the default.
    assertEquals(Urls.parseFromIdea("http://localhost:8080/js/x.js"),
                 mapper.getUrls(LocalFileSystem.getInstance().findFileByPath(dir + "/a/js/x.js"), project, null).get(0));
    assertTrue(mapper.getUrls(LocalFileSystem.getInstance().findFileByPath(dir + "/lib/x.js"), project, null).isEmpty());
    // an http page does not load an unmapped file by its file:// URL
    assertFalse(new RemoteDebuggingFileFinder(project, Collections.emptyList(), Urls.parseFromIdea("http://localhost:8080/"))
                  .isDebuggable(LocalFileSystem.getInstance().findFileByPath(dir + "/lib/x.js"), project));

    // a server's base path holds only the paths below it
    second.setUrl("http://localhost:8080/app");
    publishConfig.setDefaultServerId(second.getId());
    assertNull(mapper.getFile(Urls.parseFromIdea("http://localhost:8080/application/x.js"), project, null));
    assertNull(mapper.getFile(Urls.parseFromIdea("file:///app/js/x.js"), project, null));
  }

  @Test
  public void lineObjectMapKeepsOffsetsPastTheTextPendingForALaterCommit() {
    LineObjectMap<String> map = new LineObjectMap<String>();
    DocumentImpl document = new DocumentImpl("a\nb\n");
    map.add(2, "b");
    map.add(20, "later");
    map.add(3, "after the first outside");
    map.commit(document);
    assertEquals("b", map.get(1));
    assertNull(map.get(2));
    assertEquals("later", map.getByOffset(20));

    document.setText("a\nb\n0123456789abcdefghij\n");
    map.commit(document);
    assertEquals("later", map.get(2));
    assertEquals("after the first outside", map.get(1));
    assertNull(map.getByOffset(20));
  }
}
