/*
 * Tests the App Engine model diagram end to end on a real project written into a temporary folder.
 * Each test writes an app.yaml and a small google.appengine.ext.db stub so that model bases
 * resolve. It then opens the folder as a project and gets the opening element from the
 * AppEngineModelDependency provider through a hand-built data context. It builds and refreshes the
 * data model, and compares it against strings made by the nodes, edges and fields helpers. The
 * opened project is closed after each test.
 */
package com.jetbrains.appengine.uml;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.jetbrains.ERUmlCategoryManager;
import com.jetbrains.python.psi.PyClass;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class AppEngineDiagramTest {
  /**
   * Author, Book and Node derive from db.Model and are expected as nodes, while Helper derives
   * from object and is not. Book refers to Author with the reverse name "books", and Node refers
   * to itself.
   */
  private static final String MODELS =
    "from google.appengine.ext import db\n\n" +
    "class Author(db.Model):\n    name = db.StringProperty()\n\n" +
    "class Book(db.Model):\n    author = db.ReferenceProperty(Author, collection_name=\"books\")\n\n" +
    "class Node(db.Model):\n    parent = db.SelfReferenceProperty()\n\n" +
    "class Helper(object):\n    pass\n";

  /**
   * JUnit gives each test a fresh folder and deletes it afterwards.
   */
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();
  /**
   * Set by openModel and closed by closeProject.
   */
  private Project myProject;

  @After
  public void closeProject() {
    // Null when a test fails before it opens the project.
    if (myProject != null) ProjectManager.getInstance().closeProject(myProject);
  }

  private File write(String path, String text) throws Exception {
    File file = new File(myTemp.getRoot(), path);
    // Creates missing parent directories for nested paths such as app/models/base.py.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /**
   * An App Engine project (app.yaml) that ships google/appengine/ext/db.py, so that model bases resolve.
   */
  private void createAppEngineProject() throws Exception {
    // The test that deletes this file expects an empty model, so this file is what marks the
    // project as App Engine.
    write("app.yaml", "runtime: python27\n");
    // The empty __init__.py files make google, google.appengine and google.appengine.ext packages,
    // so `from google.appengine.ext import db` resolves.
    for (String dir : new String[]{"google", "google/appengine", "google/appengine/ext"}) write(dir + "/__init__.py", "");
    // Expando subclasses Model so that the directory test can derive through it.
    write("google/appengine/ext/db.py", "class Model(object):\n    pass\n\nclass Expando(Model):\n    pass\n");
  }

  private DiagramDataModel<PyClass> openModel(final String directory) {
    myProject = ProjectManager.getInstance().loadAndOpenProject(myTemp.getRoot().getPath());
    @SuppressWarnings("unchecked")
    DiagramProvider<PyClass> provider = DiagramProvider.findByID("AppEngineModelDependency");
    // The context always answers the project. It answers VIRTUAL_FILE only when a directory is
    // given, and answers null for every other key.
    PyClass element = provider.getElementManager().findInDataContext(new DataContext() {
      public Object getData(String dataId) {
        if (CommonDataKeys.PROJECT.is(dataId)) return myProject;
        return directory != null && CommonDataKeys.VIRTUAL_FILE.is(dataId) ? LocalFileSystem.getInstance().findFileByIoFile(new File(myTemp.getRoot(), directory)) : null;
      }
    });
    // Only the project and the opening element are passed; the other two arguments are null.
    DiagramDataModel<PyClass> model = provider.createDataModel(myProject, element, null, null);
    // Fills the model before the helpers read its nodes and edges.
    model.refreshDataModel();
    return model;
  }

  private static String nodes(DiagramDataModel<PyClass> model) {
    // The TreeSet sorts names and drops duplicates, so the result does not depend on model order,
    // e.g. "[Author, Book, Node]".
    TreeSet<String> names = new TreeSet<String>();
    for (DiagramNode<PyClass> node : model.getNodes()) names.add(model.getNodeName(node));
    return names.toString();
  }

  private static String edges(DiagramDataModel<PyClass> model) {
    TreeSet<String> edges = new TreeSet<String>();
    for (DiagramEdge<PyClass> edge : model.getEdges()) {
      // Each edge renders as source, arrow, target and the quoted label, e.g. "Book->Author ''".
      // Every expected label is empty.
      edges.add(model.getNodeName(edge.getSource()) + "->" + model.getNodeName(edge.getTarget()) + " '" + edge.getRelationship().getLabel() + "'");
    }
    return edges.toString();
  }

  /**
   * Keeps the order of getNodeItems: the class's own attributes first, then its reverse field.
   */
  private static List<String> fields(DiagramDataModel<PyClass> model, String nodeName) {
    List<String> fields = new ArrayList<String>();
    for (DiagramNode<PyClass> node : model.getNodes()) {
      if (!model.getNodeName(node).equals(nodeName)) continue;
      for (Object item : model.getProvider().getElementManager().getNodeItems(node.getIdentifyingElement())) {
        // Every item, reverse fields included, must fall in the FIELDS category.
        assertTrue(model.getProvider().getNodeContentManager().isInCategory(item, ERUmlCategoryManager.FIELDS, null));
        // Items are map entries rendered as name:type.
        fields.add(((Map.Entry<?, ?>)item).getKey() + ":" + ((Map.Entry<?, ?>)item).getValue());
      }
    }
    return fields;
  }

  @Test
  public void modelOfTheProjectsModelClassesWithReferencesAndReverseFieldsRebuiltAfterAChange() throws Exception {
    createAppEngineProject();
    File models = write("models.py", MODELS);
    // Review in other.py is expected to be left out of the nodes.
    write("other.py", "from google.appengine.ext import db\n\nclass Review(db.Model):\n    pass\n");

    DiagramDataModel<PyClass> model = openModel(null);
    assertEquals("[Author, Book, Node]", nodes(model));
    // Node's SelfReferenceProperty gives a self edge Node->Node.
    assertEquals("[Book->Author '', Node->Node '']", edges(model));
    // Author's own field comes first, then books:Query, the reverse field named by Book's
    // collection_name.
    assertEquals("[name:StringProperty, books:Query]", fields(model, "Author").toString());
    // With no collection_name, the reverse field is named after the referring class in lower case
    // plus _set: Node gives node_set.
    assertEquals("[parent:SelfReferenceProperty, node_set:Query]", fields(model, "Node").toString());

    // Saved so the next step can show that a file change moves the tracker.
    long count = model.getModificationTracker().getModificationCount();
    write("models.py", MODELS + "\nclass Shelf(db.Model):\n    book = db.ReferenceProperty(Book)\n");
    // Moving the modification time forward by 2000 ms makes the file look newer to the refresh
    // that follows.
    assertTrue(models.setLastModified(models.lastModified() + 2000));
    // false makes the refresh synchronous, so the change is seen before the next assertion.
    LocalFileSystem.getInstance().refresh(false);
    // The tracker must change, or the diagram would have no sign that it needs rebuilding.
    assertNotEquals(count, model.getModificationTracker().getModificationCount());
    model.refreshDataModel();
    assertEquals("[Author, Book, Node, Shelf]", nodes(model));
    assertEquals("[Book->Author '', Node->Node '', Shelf->Book '']", edges(model));
    // Shelf's reference without a collection_name gives Book the reverse field shelf_set:Query.
    assertEquals("[author:ReferenceProperty, shelf_set:Query]", fields(model, "Book").toString());
  }

  @Test
  public void projectWithoutAppEngineModuleGivesEmptyModel() throws Exception {
    createAppEngineProject();
    write("models.py", MODELS);
    // Everything else matches the first test, so the missing app.yaml is the only difference.
    assertTrue(new File(myTemp.getRoot(), "app.yaml").delete());
    DiagramDataModel<PyClass> model = openModel(null);
    assertTrue(model.getNodes().isEmpty());
    assertTrue(model.getEdges().isEmpty());
  }

  @Test
  public void modelsAreDescendantsOfAppEngineModelsInTheModelsFilesOfTheChosenDirectory() throws Exception {
    createAppEngineProject();
    write("models.py", MODELS);
    // Base derives from Expando through the fully qualified module path, not through `from ...
    // import`.
    write("app/models/base.py", "import google.appengine.ext.db\n\nclass Base(google.appengine.ext.db.Expando):\n    pass\n");
    // Entity is a model only through Base. Other derives from an unresolvable Thing and Plain has
    // no base, so neither is expected.
    write("app/models/entities.py", "from base import Base\nfrom unknown import Thing\n\n" +
                                    "class Entity(Base):\n    pass\n\nclass Other(Thing):\n    pass\n\nclass Plain:\n    pass\n");
    // Is not a Python file, so its class is expected to be ignored.
    write("app/models/readme.txt", "class NotPython(db.Model): pass\n");
    // The models.py at the root lies outside app, so its classes are expected to be left out.
    assertEquals("[Base, Entity]", nodes(openModel("app")));
  }

  @Test
  public void referencesByPositionOrKeywordToClassesOfOtherFilesWithDefaultOrNamedReverseFields() throws Exception {
    createAppEngineProject();
    // Shelf lives in another file, and models.py imports it under the alias Case.
    write("library.py", "from google.appengine.ext import db\n\nclass Shelf(db.Model):\n    pass\n");
    // Book names its reference class by keyword. Tree has a named self reference, and `nowhere`
    // refers to an undefined class.
    write("models.py", "from google.appengine.ext import db\nfrom library import Shelf as Case\n\n" +
                       "class Book(db.Model):\n    shelf = db.ReferenceProperty(reference_class=Case)\n\n" +
                       "class Tree(db.Model):\n    up = db.SelfReferenceProperty(collection_name='children')\n" +
                       "    nowhere = db.ReferenceProperty(Missing)\n");
    DiagramDataModel<PyClass> model = openModel(null);
    assertEquals("[Book, Shelf, Tree]", nodes(model));
    // The reference to Missing gives no edge.
    assertEquals("[Book->Shelf '', Tree->Tree '']", edges(model));
    // Shelf has no attributes of its own, so its only item is the default reverse field from Book.
    assertEquals("[book_set:Query]", fields(model, "Shelf").toString());
    // The unresolved reference still lists as a field, and the named reverse field "children"
    // comes last.
    assertEquals("[up:SelfReferenceProperty, nowhere:ReferenceProperty, children:Query]", fields(model, "Tree").toString());
  }
}
