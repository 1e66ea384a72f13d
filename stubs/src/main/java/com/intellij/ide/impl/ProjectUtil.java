// Stand-in for the host platform's ProjectUtil (ide.impl): opens a project directory in a new launcher window.
package com.intellij.ide.impl;

import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import javax.swing.SwingUtilities;

public class ProjectUtil {
  public static Project openProject(String path, Project projectToClose, boolean forceOpenInNewFrame) {
    if (projectToClose != null && !forceOpenInNewFrame) ProjectManager.getInstance().closeProject(projectToClose);
    final Project project = ProjectManager.getInstance().loadAndOpenProject(path);
    SwingUtilities.invokeLater(() -> Main.show(project));
    return project;
  }
}
