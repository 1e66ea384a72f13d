/*
 * Registers the App Engine model dependency diagram with the diagram framework. Each provider
 * instance creates one element manager, one VFS resolver and one category manager, and the getters
 * return them. createDataModel builds an AppEngineDiagramModel from the project and the starting
 * class.
 */
package com.jetbrains.appengine.uml;

import com.intellij.diagram.BaseDiagramProvider;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.ERUmlCategoryManager;
import com.jetbrains.ERUmlVfsResolver;
import com.jetbrains.python.psi.PyClass;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppEngineUmlDiagramProvider extends BaseDiagramProvider<PyClass>
{
  /**
   * Must match the pattern declared on getID (letters, digits, underscore and hyphen), and is also
   * the key that getInstance looks up.
   */
  private static final String ID = "AppEngineModelDependency";
  private final AppEngineUmlElementManager myUmlElementManager;
  private final ERUmlVfsResolver myVfsResolver;
  private final ERUmlCategoryManager myCategoryManager;

  public AppEngineUmlDiagramProvider()
  {
    this.myUmlElementManager = new AppEngineUmlElementManager();
    this.myVfsResolver = new ERUmlVfsResolver();
    this.myCategoryManager = new ERUmlCategoryManager();
  }

  @Nullable
  public static DiagramProvider<PyClass> getInstance() {
    // Looks up the registered provider by ID; the result may be null.
    return findByID(ID);
  }

  public @Pattern("[a-zA-Z0-9_-]*") String getID() {
    return ID;
  }

  public DiagramElementManager<PyClass> getElementManager() {
    return this.myUmlElementManager;
  }

  public DiagramVfsResolver<PyClass> getVfsResolver() {
    return this.myVfsResolver;
  }

  public String getPresentableName() {
    return "Google App Engine Model Dependency Diagram";
  }

  public DiagramDataModel<PyClass> createDataModel(@NotNull Project project, @Nullable PyClass element, @Nullable VirtualFile file, DiagramPresentationModel presentationModel)
  {
    // The file and the presentation model are not used. A null element is passed on as is, and
    // AppEngineDiagramModel then searches the whole project for models.py.
    return new AppEngineDiagramModel(project, element);
  }

  public DiagramNodeContentManager getNodeContentManager() {
    return this.myCategoryManager;
  }
}
