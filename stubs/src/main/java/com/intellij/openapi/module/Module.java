// Stand-in for the host platform's Module (the stand-in host opens projects without modules).
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public interface Module {
  String getName();

  Project getProject();
}
