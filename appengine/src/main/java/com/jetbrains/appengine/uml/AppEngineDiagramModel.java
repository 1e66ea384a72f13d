/*
 * Builds an entity-relationship diagram of Google App Engine datastore models. init finds
 * models.py files or a models package, keeps Python files inside the project content, and adds a
 * node for each top-level class that descends from a known App Engine model class.
 * calculateRelations reads each node class's ReferenceProperty and SelfReferenceProperty
 * attributes. For each one it adds an edge to the referenced class and records the reverse query
 * field in the shared ourAdditionalFields map.
 */
package com.jetbrains.appengine.uml;

import com.intellij.diagram.DiagramNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.QualifiedName;
import com.jetbrains.ERDiagramModel;
import com.jetbrains.ERDiagramNode;
import com.jetbrains.ERDummyModelInit;
import com.jetbrains.appengine.AppEngineNames;
import com.jetbrains.appengine.util.AppEngineUtil;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.types.PyClassLikeType;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AppEngineDiagramModel extends ERDiagramModel
{
  private static final Logger LOG = Logger.getInstance("#com.jetbrains.appengine.uml.AppEngineDiagramModel");

  public AppEngineDiagramModel(Project project, PyClass element)
  {
    super(project, element, AppEngineUmlDiagramProvider.getInstance());
    // Only nodes are filled here; edges are built in refreshDataModel, which clears everything and
    // runs init again before calculateRelations.
    init(project, element);
  }

  protected void init(Project project, PyClass element)
  {
      Module module = AppEngineUtil.getAppEngineModule(project);
      // Without an App Engine module nothing is added, and ourAdditionalFields keeps its earlier
      // content.
      if (module == null) return;

      ourAdditionalFields.clear();

      List<PyFile> models = new ArrayList<PyFile>();
      PsiFile[] files;
      // For a dummy starting element with a directory, the lookup order is models.py in that
      // directory, then a "models" subdirectory, then "model", and last every models.py in the
      // project scope. Any other starting element goes straight to the project-wide search.
      if ((element instanceof ERDummyModelInit) && (((ERDummyModelInit) element).getElement() != null))
      {
          PsiFile file = ((ERDummyModelInit)element).getElement().findFile("models.py");
          if (file != null) {
              files = new PsiFile[]{file};
          } else {
              PsiDirectory directory = ((ERDummyModelInit) element).getElement().findSubdirectory("models");
              if (directory == null) {
                  directory = ((ERDummyModelInit) element).getElement().findSubdirectory("model");
              }
              if (directory != null) {
                  files = directory.getFiles();
              } else {
                  files = FilenameIndex.getFilesByName(project, "models.py", GlobalSearchScope.projectScope(project));
              }
          }
      } else {
          files = FilenameIndex.getFilesByName(project, "models.py", GlobalSearchScope.projectScope(project));
      }

      if (files.length == 0) {
          LOG.info("Failed to find models.py or models directory in App Engine Project root " + project.getBasePath());
      }

      for (PsiFile file : files) {
          VirtualFile virtualFile = file.getVirtualFile();
          // Files with no virtual file, files outside the project content and files not parsed as
          // Python are skipped.
          if ((virtualFile != null) && (ProjectRootManager.getInstance(project).getFileIndex().isInContent(virtualFile)) && (file instanceof PyFile))
              models.add((PyFile) file);
      }

      for (PyFile file : models) {
          List<PyClass> classes = file.getTopLevelClasses();
          for (PyClass pyClass : classes)
              if (isModelDescendant(pyClass))
                  this.myNodes.add(new ERDiagramNode(pyClass, getProvider()));
      }
  }

  public static boolean isModelDescendant(@NotNull PyClass clazz)
  {
      // The db.Model base class counts as a model by name, because it is not among its own
      // ancestors.
      if ("google.appengine.ext.db.Model".equals(clazz.getQualifiedName())) {
          return true;
      }

      // A class is a model if any of its ancestors is one of the known App Engine model classes
      for (PyClassLikeType type : clazz.getAncestorTypes(TypeEvalContext.userInitiated(clazz.getContainingFile())))
      {
          if ((type != null) && (AppEngineNames.APP_ENGINE_MODELS.contains(type.getClassQName())))
              return true;
      } 
      return false;
  }

  protected void calculateRelations()
  {
      // Over a copy: addEdges() adds a node for a referenced class that is not one yet.
      for (DiagramNode<PyClass> fromNode : new ArrayList<DiagramNode<PyClass>>(this.myNodes)) {
          PyClass fromClass = fromNode.getIdentifyingElement();

          // The keys are target classes, so several references from one class to the same target
          // give a single edge. The empty relation name produces edges without multiplicity
          // labels.
          Map<PyClass, String> res = getRelation(fromClass);
          addEdges(fromNode, res, "", getProvider());
      }
  }

  private Map<PyClass, String> getRelation(@NotNull PyClass pyClass) {
      Map<PyClass, String> result = new HashMap<PyClass, String>();
      TypeEvalContext context = TypeEvalContext.userInitiated(pyClass.getContainingFile());

      List<PyTargetExpression> classAttributes = pyClass.getClassAttributes();
      for (PyTargetExpression expression : classAttributes)
      {
          QualifiedName calleeQName = expression.getCalleeName();
          if (calleeQName != null) {
              // This test must come before the ReferenceProperty test, because
              // "SelfReferenceProperty" also ends with "ReferenceProperty". A self reference adds
              // an edge from the class to itself.
              if (calleeQName.endsWith("SelfReferenceProperty")) {
                  result.put(pyClass, "");
                  PyStringLiteralExpression collectionName = ((PyCallExpression) expression.findAssignedValue()).getArgument(1, "collection_name", PyStringLiteralExpression.class);
                  additionalFields(pyClass, collectionName == null ? "" : collectionName.getStringValue(), pyClass);
              }
              else if (calleeQName.endsWith("ReferenceProperty")) {
                  PyCallExpression initCall = (PyCallExpression) expression.findAssignedValue();
                  assert initCall != null;
                  // The target is the first positional argument or reference_class. Only a plain
                  // name whose evaluated type is a class produces an edge, so string class names
                  // and other expressions are ignored.
                  PyExpression toClass = initCall.getArgument(0, "reference_class", PyExpression.class);

                  if ((toClass instanceof PyReferenceExpression)) {
                      PyReferenceExpression refClassRef = (PyReferenceExpression)toClass;
                      PyType refClassType = context.getType(refClassRef);

                      if ((refClassType instanceof PyClassType)) {
                          PyStringLiteralExpression collectionName = initCall.getArgument(1, "collection_name", PyStringLiteralExpression.class);

                          String label = collectionName == null ? "" : collectionName.getStringValue();

                          PyClass aClass = ((PyClassType)refClassType).getPyClass();

                          additionalFields(pyClass, label, aClass);
                          // The collection name goes into ourAdditionalFields, not onto the edge,
                          // whose label stays empty.
                          result.put(aClass, "");
                      }
                  }
              }
          }
      }
      return result;
  }

  /**
   * Records pyClass in myClasses and stores the reverse field on aClass. An empty name defaults to
   * the lowercased class name plus "_set", so class Comment gives "comment_set" with type "Query".
   * A class with a null name ends up with an empty name, and nothing is stored.
   */
  private void additionalFields(PyClass pyClass, String relatedName, PyClass aClass) {
      if (!this.myClasses.contains(pyClass)) {
          this.myClasses.add(pyClass);
      }

      if (relatedName.isEmpty()) {
          String className = pyClass.getName();
          relatedName = className != null ? StringUtil.toLowerCase(className) + "_set" : "";
      }

      if (!StringUtil.isEmptyOrSpaces(relatedName)) {
          ourAdditionalFields.put(aClass, new MyEntry<String, String>(relatedName, "Query"));
      }
  }
}
