// Stand-in for the host platform's Module: a name and its module file, whose directory is the module's content root.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public interface Module {
  String getName();

  Project getProject();

  String getModuleFilePath();
}
