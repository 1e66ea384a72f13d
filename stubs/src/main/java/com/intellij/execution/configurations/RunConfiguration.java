// Stand-in for the host platform's RunConfiguration: a named, persisted run configuration of a project.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

import org.jdom.Element;

public interface RunConfiguration {
  Project getProject();

  ConfigurationFactory getFactory();

  String getName();

  void readExternal(Element element);

  void writeExternal(Element element);
}
