/*
 * Run configuration holding the URI of the page to debug, the id of the browser to use and a list
 * of local-path-to-URL mappings. It is stored as XML with uri and engineId attributes plus one
 * mapping child for each mapping.
 */
package com.intellij.javascript.debugger.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.openapi.project.Project;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JavaScriptDebugConfiguration extends LocatableConfigurationBase {
  private String myUri;
  private String myEngineId;
  private final List<RemoteUrlMappingBean> myMappings = new ArrayList<RemoteUrlMappingBean>();

  public JavaScriptDebugConfiguration(@Nullable Project project, @NotNull ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @Nullable
  public String getUri() {
    return myUri;
  }

  public void setUri(@Nullable String uri) {
    myUri = uri;
  }

  @Nullable
  public String getEngineId() {
    return myEngineId;
  }

  public void setEngineId(@Nullable String engineId) {
    myEngineId = engineId;
  }

  @NotNull
  public List<RemoteUrlMappingBean> getMappings() {
    // Returns the live list, so changing it changes the configuration.
    return myMappings;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void readExternal(Element element) {
    // Missing attributes read back as null. The runner rejects a null URI, and treats a null
    // engine id as "use the first CHROME browser".
    myUri = element.getAttributeValue("uri");
    myEngineId = element.getAttributeValue("engineId");
    // Cleared first so that reading into the same configuration twice does not duplicate mappings.
    myMappings.clear();
    for (Element mapping : (List<Element>)element.getChildren("mapping")) {
      myMappings.add(new RemoteUrlMappingBean(mapping.getAttributeValue("local-file"), mapping.getAttributeValue("url")));
    }
  }

  @Override
  public void writeExternal(Element element) {
    serialize(this, element);
  }

  /**
   * Static so that any configuration can be written into a given element.
   */
  public static void serialize(@NotNull JavaScriptDebugConfiguration configuration, @NotNull Element element) {
    // Null fields write no attribute, so reading the element back gives null again.
    if (configuration.myUri != null) {
      element.setAttribute("uri", configuration.myUri);
    }
    if (configuration.myEngineId != null) {
      element.setAttribute("engineId", configuration.myEngineId);
    }
    for (RemoteUrlMappingBean mapping : configuration.myMappings) {
      element.addContent(new Element("mapping").setAttribute("url", mapping.remoteUrl).setAttribute("local-file", mapping.localFilePath));
    }
  }
}
