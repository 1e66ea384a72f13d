// Stand-in for the host platform's ProjectConverter: the processors a converter has for each kind of project settings.
package com.intellij.conversion;

public abstract class ProjectConverter {
  public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() {
    return null;
  }
}
