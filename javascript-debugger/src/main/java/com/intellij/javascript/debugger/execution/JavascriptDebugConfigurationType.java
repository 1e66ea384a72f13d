/*
 * Defines the JavaScript debug run configuration type, whose id is JavascriptDebugType and whose
 * single factory makes configurations with an empty name. getTypeInstance looks up the registered
 * instance among the configuration type extensions, and throws IllegalStateException when none is
 * registered.
 */
package com.intellij.javascript.debugger.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class JavascriptDebugConfigurationType implements ConfigurationType {
  /**
   * One factory per type instance, bound to this type.
   */
  private final ConfigurationFactory myFactory = new ConfigurationFactory(this) {
    @Override
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new JavaScriptDebugConfiguration(project, this, "");
    }
  };

  @NotNull
  public static JavascriptDebugConfigurationType getTypeInstance() {
    // Returns the registered instance, not a new one, so its factory is the one the platform uses.
    for (ConfigurationType type : CONFIGURATION_TYPE_EP.getExtensions()) {
      if (type instanceof JavascriptDebugConfigurationType) {
        return (JavascriptDebugConfigurationType)type;
      }
    }
    throw new IllegalStateException("JavaScript debug configuration type is not registered");
  }

  @Override
  public String getId() {
    return "JavascriptDebugType";
  }

  @NotNull
  public ConfigurationFactory getFactory() {
    return myFactory;
  }
}
