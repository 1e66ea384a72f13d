/*
 * Converts stored run configurations of type JavascriptDebugSession into the unified JavaScript
 * debug configuration type during project conversion. The processor built in createConverter
 * reports that conversion is needed if any non-default run configuration matches
 * isJsRemoteRunConfiguration, and it passes each match to convert. convert edits the JDOM element
 * in place: it changes the type, copies options from the old local or remote settings child into a
 * new configuration, moves remote mapping tags up, and serializes the result into the same
 * element.
 */
package com.intellij.javascript.debugger.settings;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.ide.browsers.WebBrowserManager;
import com.intellij.javascript.debugger.execution.JavaScriptDebugConfiguration;
import com.intellij.javascript.debugger.execution.JavascriptDebugConfigurationType;
import com.intellij.openapi.util.text.StringUtil;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class JsDebugConfigurationConverterProvider extends ConverterProvider {
  protected JsDebugConfigurationConverterProvider() {
    super("js-debug-configuration-converter");
  }

  @NotNull
  @Override
  public String getConversionDescription() {
    return "JavaScript Remote and Local run configuration will be converted into unified JavaScript run configuration";
  }

  @NotNull
  @Override
  public ProjectConverter createConverter(@NotNull final ConversionContext context) {
    return new ProjectConverter() {
      @Override
      public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() {
        return new ConversionProcessor<RunManagerSettings>() {
          @Override
          public boolean isConversionNeeded(RunManagerSettings settings) {
            for (Element element : settings.getRunConfigurations()) {
              if (isJsRemoteRunConfiguration(element)) {
                return true;
              }
            }
            return false;
          }

          @Override
          public void process(RunManagerSettings settings) {
            for (Element element : settings.getRunConfigurations()) {
              if (isJsRemoteRunConfiguration(element)) {
                convert(element);
              }
            }
          }
        };
      }
    };
  }

  public static boolean isJsRemoteRunConfiguration(Element element) {
    // The type is matched case-insensitively. Elements marked default="true" are left as they are,
    // so a template of this type never triggers conversion.
    return "JavascriptDebugSession".equalsIgnoreCase(element.getAttributeValue("type")) && !"true".equals(element.getAttributeValue("default"));
  }

  public static void convert(Element element) {
    element.setAttribute("type", JavascriptDebugConfigurationType.getTypeInstance().getId());
    element.removeAttribute("factoryName");

    Element localSettings = element.getChild("JSDebuggerConfigurationSettings");
    // Local settings take priority, and the remote child is looked up only when there is no local
    // one. So remoteSettings is non-null only for remote configurations, and only then does the
    // mapping branch below run.
    Element remoteSettings = localSettings == null ? element.getChild("JSRemoteDebuggerConfigurationSettings") : null;
    Element settings = localSettings == null ? remoteSettings : localSettings;
    if (settings != null) {
      // Only the options recognised in the loop are copied into this configuration; any other
      // option tag is dropped.
      JavaScriptDebugConfiguration newConfiguration = new JavaScriptDebugConfiguration(null, JavascriptDebugConfigurationType.getTypeInstance().getFactory(), "");
      Object[] objects = settings.getChildren().toArray();
      // detach children so that mapping tags can be moved to the run configuration element
      settings.removeContent();
      for (Object o : objects) {
        Element tag = (Element)o;
        if ("option".equals(tag.getName())) {
          String optionName = tag.getAttributeValue("name");
          // nullize turns an empty value into null, so an empty fileUrl sets a null URI.
          String optionValue = StringUtil.nullize(tag.getAttributeValue("value"));
          if ("fileUrl".equals(optionName)) {
            newConfiguration.setUri(optionValue);
          }
          else if ("engineId".equals(optionName) && !"embedded".equals(optionValue) && !"chrome".equals(optionValue)) {
            newConfiguration.setEngineId("firefox".equals(optionValue) ? WebBrowserManager.DEFAULT_FIREFOX_ID.toString() : optionValue);
          }
        }
        else if (remoteSettings != null && "mapping".equals(tag.getName())) {
          // This works because removeContent above detached the tag from settings; JDOM refuses to
          // add an element that still has a parent.
          element.addContent(tag);
        }
      }

      // Both old children are removed whichever one was read, and then the new configuration
      // writes its own settings into element.
      element.removeChild("JSDebuggerConfigurationSettings");
      element.removeChild("JSRemoteDebuggerConfigurationSettings");
      JavaScriptDebugConfiguration.serialize(newConfiguration, element);
    }
  }
}
