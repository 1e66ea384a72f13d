// Stand-in for the host platform's LocatableConfigurationBase: the project, factory and name of a run configuration.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

import org.jdom.Element;

public abstract class LocatableConfigurationBase implements RunConfiguration, Cloneable {
  private final Project myProject;
  private final ConfigurationFactory myFactory;
  private final String myName;

  protected LocatableConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    myProject = project;
    myFactory = factory;
    myName = name;
  }

  public Project getProject() {
    return myProject;
  }

  public ConfigurationFactory getFactory() {
    return myFactory;
  }

  public String getName() {
    return myName;
  }

  /**
   * Both do nothing in this stub, so settings stored or read through them are lost unless a
   * subclass overrides them; the platform's base class persists its own options.
   */
  public void readExternal(Element element) {
  }

  public void writeExternal(Element element) {
  }

  public void checkConfiguration() throws RuntimeConfigurationException {
  }

  @Override
  public RunConfiguration clone() {
    try {
      return (RunConfiguration)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
