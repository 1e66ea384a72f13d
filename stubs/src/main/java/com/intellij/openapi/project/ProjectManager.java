// Stand-in for the host platform's ProjectManager: opens and closes a project directory.
package com.intellij.openapi.project;

import com.intellij.conversion.impl.ConversionContextImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();
  private static final ExtensionPointName<StartupActivity> STARTUP_ACTIVITY = ExtensionPointName.create("com.intellij.postStartupActivity");
  private final List<Project> myOpenProjects = new CopyOnWriteArrayList<Project>();
  private Project myDefaultProject;

  public static ProjectManager getInstance() {
    return ourInstance;
  }

  public Project[] getOpenProjects() {
    return myOpenProjects.toArray(new Project[0]);
  }

  public synchronized Project getDefaultProject() {
    // The default project is a plain ProjectImpl, so its isDefault gives false, unlike the
    // platform's default project.
    if (myDefaultProject == null) myDefaultProject = new ProjectImpl(new File(PathManager.getSystemPath(), "default"));
    return myDefaultProject;
  }

  public Project loadAndOpenProject(String path) {
    try {
      new ConversionContextImpl(new File(path)).convert();
    }
    catch (Exception e) {
      throw new RuntimeException("Cannot convert " + path, e);
    }
    final Project project = new ProjectImpl(new File(path));
    myOpenProjects.add(project);
    ApplicationManager.getApplication().invokeAndWait(new Runnable() {
      public void run() {
        for (StartupActivity activity : STARTUP_ACTIVITY.getExtensionList()) {
          activity.runActivity(project);
        }
      }
    });
    return project;
  }

  public void closeProject(final Project project) {
    ApplicationManager.getApplication().invokeAndWait(new Runnable() {
      public void run() {
        ((ProjectImpl)project).save();
        myOpenProjects.remove(project);
        Disposer.dispose(project);
      }
    });
  }
}
