// Stand-in for the host platform's diagram provider: one kind of diagram, registered on com.intellij.diagram.Provider.
package com.intellij.diagram;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class DiagramProvider<T> {
  public static final ExtensionPointName<DiagramProvider> EP_NAME = ExtensionPointName.create("com.intellij.diagram.Provider");

  public static DiagramProvider findByID(String id) {
    for (DiagramProvider provider : EP_NAME.getExtensionList()) {
      if (provider.getID().equals(id)) return provider;
    }
    return null;
  }

  public abstract String getID();

  public abstract DiagramElementManager<T> getElementManager();

  public abstract DiagramVfsResolver<T> getVfsResolver();

  public abstract String getPresentableName();

  public abstract DiagramDataModel<T> createDataModel(Project project, T element, VirtualFile file, DiagramPresentationModel presentationModel);

  public abstract DiagramNodeContentManager getNodeContentManager();
}
