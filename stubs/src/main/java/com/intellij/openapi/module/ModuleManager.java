// Stand-in for the host platform's ModuleManager: the modules .idea/modules.xml lists, else one on the project directory.
package com.intellij.openapi.module;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jdom.Element;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@State(name = "ProjectModuleManager", storages = @Storage(file = "modules.xml"))
public class ModuleManager implements PersistentStateComponent<Element> {
  private final Project myProject;
  private Module[] myModules;

  public ModuleManager(final Project project) {
    myProject = project;
    myModules = new Module[]{createModule(project.getBasePath() + "/" + project.getName() + ".iml")};
  }

  private Module createModule(final String path) {
    return new Module() {
      public String getName() {
        return new File(path).getName().replaceFirst("\\.iml$", "");
      }

      public Project getProject() {
        return myProject;
      }

      public String getModuleFilePath() {
        return path;
      }
    };
  }

  public static ModuleManager getInstance(Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, ModuleManager.class);
  }

  public Module[] getModules() {
    return myModules;
  }

  /**
   * Returns null, so changes to the module list are never written back.
   */
  public Element getState() {
    return null;
  }

  @SuppressWarnings("unchecked")
  public void loadState(Element state) {
    List<Module> modules = new ArrayList<Module>();
    for (Element module : (List<Element>)state.getChild("modules").getChildren("module")) {
      // Only $PROJECT_DIR$ is expanded, while the platform also expands other path macros.
      modules.add(createModule(module.getAttributeValue("filepath").replace("$PROJECT_DIR$", myProject.getBasePath())));
    }
    myModules = modules.toArray(new Module[0]);
  }
}
