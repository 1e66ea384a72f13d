/*
 * Tells the diagram which element to open on and which items each class node shows. The opening
 * element is an ERDummyModelInit built from the context's project and selected file. A class's
 * items are name/type entries: one for each class attribute assigned from a call, then the reverse
 * field that ERDiagramModel keeps for that class, if any.
 */
package com.jetbrains.appengine.uml;

import com.intellij.diagram.DiagramElementManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.QualifiedName;
import com.jetbrains.ERDiagramModel;
import com.jetbrains.ERDummyModelInit;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyTargetExpression;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppEngineUmlElementManager implements DiagramElementManager<PyClass> {
  public PyClass findInDataContext(DataContext context) {
    Project project = CommonDataKeys.PROJECT.getData(context);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(context);
    // A selected plain file stands for its parent directory, and a selected directory is used as
    // it is.
    if (file != null && !file.isDirectory()) file = file.getParent();
    // With no project in the context, the dummy element gets a null directory.
    return new ERDummyModelInit(project == null ? null : PsiManager.getInstance(project).findDirectory(file));
  }

  public Object[] getNodeItems(PyClass parent) {
    List<Object> items = new ArrayList<Object>();
    for (PyTargetExpression attribute : parent.getClassAttributes()) {
      QualifiedName callee = attribute.getCalleeName();
      // Only attributes whose value is a call count. The type is the callee's last name, so `name
      // = db.StringProperty()` gives the entry name:StringProperty.
      if (callee != null) items.add(new AbstractMap.SimpleEntry<String, String>(attribute.getName(), callee.getLastComponent()));
    }
    // The shared static map holds at most one reverse field per class. In the test, Book's
    // collection_name "books" shows up here as books:Query on Author.
    Map.Entry<String, String> reverseField = ERDiagramModel.ourAdditionalFields.get(parent);
    if (reverseField != null) items.add(reverseField);
    return items.toArray();
  }
}
