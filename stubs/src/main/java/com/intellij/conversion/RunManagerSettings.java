// Stand-in for the host platform's RunManagerSettings: the run configuration elements of a project's workspace file.
package com.intellij.conversion;

import org.jdom.Element;

import java.util.Collection;

public interface RunManagerSettings {
  Collection<? extends Element> getRunConfigurations();
}
