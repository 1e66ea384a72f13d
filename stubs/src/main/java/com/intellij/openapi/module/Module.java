// Stand-in for the host platform's Module: the stand-in's project is one module, named after it.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public interface Module {
  String getName();

  Project getProject();
}
