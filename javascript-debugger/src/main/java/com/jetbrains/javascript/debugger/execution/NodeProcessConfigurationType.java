/*
 * Registers the Node.js run configuration type under the id NodeProcessRunConfiguration with one
 * factory. That factory is created together with the type and makes template configurations that
 * are NodeProcessRunConfiguration instances named "Node.js".
 */
package com.jetbrains.javascript.debugger.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class NodeProcessConfigurationType implements ConfigurationType {
  /**
   * Passing this binds the factory to this type. Because the factory is a field, getFactory
   * returns the same instance on every call.
   */
  private final ConfigurationFactory myFactory = new ConfigurationFactory(this) {
    @Override
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new NodeProcessRunConfiguration(project, this, "Node.js");
    }
  };

  @Override
  public String getId() {
    return "NodeProcessRunConfiguration";
  }

  @NotNull
  public ConfigurationFactory getFactory() {
    return myFactory;
  }
}
