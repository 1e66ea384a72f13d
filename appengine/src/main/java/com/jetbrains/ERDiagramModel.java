/*
 * Keeps the nodes and edges of a class diagram over Python classes, and identifies nodes by
 * qualified class name. Subclasses supply two steps: init fills myNodes from a starting class, and
 * calculateRelations turns those nodes into edges through addEdges and addEdge. addEdge also adds
 * a node for any referenced class that is not yet drawn. refreshDataModel clears the node, class
 * and edge sets, then runs init and calculateRelations in that order, because relations are
 * computed from the nodes that init placed.
 */
package com.jetbrains;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.hash.HashMap;
import com.intellij.util.containers.hash.HashSet;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.uml.PyUmlEdge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ERDiagramModel extends DiagramDataModel<PyClass> {

  protected final HashSet<DiagramNode<PyClass>> myNodes = new HashSet<DiagramNode<PyClass>>();

  protected final Collection<DiagramEdge<PyClass>> myEdges = new HashSet<DiagramEdge<PyClass>>();

  /**
   * This map is static and mutable, so every model instance shares it. It maps a class to one
   * extra field entry, and a later put for the same class replaces the earlier one.
   */
  public static Map<PyClass, Map.Entry<String, String>> ourAdditionalFields = new HashMap<PyClass, Map.Entry<String, String>>();

  protected final HashSet<PyClass> myClasses = new HashSet<PyClass>();

  private final PyClass myInitialElement;

  private final Project myProject;

  protected ERDiagramModel(Project project, PyClass element, DiagramProvider<PyClass> provider) {
    super(project, provider);
    myInitialElement = element;
    myProject = project;
  }

  protected abstract void init(Project project, PyClass element);

  @NotNull
  public Collection<DiagramNode<PyClass>> getNodes() {
    return myNodes;
  }

  @NotNull
  public Collection<DiagramEdge<PyClass>> getEdges() {
    return myEdges;
  }

  @NotNull
  public String getNodeName(@NotNull DiagramNode<PyClass> node) {
    String name = node.getIdentifyingElement().getName();
    // A null class name becomes an empty string so the @NotNull contract holds.
    return name == null ? "" : name;
  }

  /**
   * Returns null when a node with the same qualified name exists; otherwise it builds a new node
   * but does not add it to myNodes.
   */
  public DiagramNode<PyClass> addElement(@NotNull PyClass element) {
    if (isAlreadyDrawn(element)) {
      return null;
    }
    return new ERDiagramNode(element, getProvider());
  }

  /**
   * A linear scan that compares qualified names; a null element, or a class whose qualified name
   * is null, never counts as drawn.
   */
  protected boolean isAlreadyDrawn(PyClass element) {
    if (element != null) {
      String elementFQN = element.getQualifiedName();
      for (DiagramNode<PyClass> node : myNodes) {
        PyClass container = node.getIdentifyingElement();
        String nodeFQN = container.getQualifiedName();
        if ((elementFQN != null) && (nodeFQN != null) && (elementFQN.equals(nodeFQN))) {
          return true;
        }
      }
    }
    return false;
  }

  public void removeNode(DiagramNode<PyClass> node) {
    removeElement(node.getIdentifyingElement());
  }

  private void removeElement(PyClass element) {
    DiagramNode<PyClass> node = findNode(element);
    if (node != null) {
      // The edges that touch the node are collected first and removed afterwards, because removing
      // from myEdges while iterating over it would throw ConcurrentModificationException.
      final Collection<DiagramEdge> edges = new ArrayList<DiagramEdge>();
      for (DiagramEdge edge : myEdges) {
        if ((edge.getTarget().equals(node)) || (edge.getSource().equals(node))) {
          edges.add(edge);
        }
      }
      myEdges.removeAll(edges);
    }
    myNodes.remove(node);
  }

  @Nullable
  protected DiagramNode<PyClass> findNode(PyClass element) {
    if (element == null) {
      return null;
    }
    String elementFQN = element.getQualifiedName();
    for (DiagramNode<PyClass> node : myNodes) {
      PyClass container = node.getIdentifyingElement();
      String fqn = container.getQualifiedName();
      if ((elementFQN != null) && (elementFQN.equals(fqn)))
        return node;
    }
    return null;
  }

  @Override
  public void refreshDataModel() {
    myNodes.clear();
    myClasses.clear();
    myEdges.clear();
    // If the starting class is null or no longer valid, init is skipped and calculateRelations
    // runs over an empty node set.
    if ((myInitialElement != null) && (myInitialElement.isValid())) {
      init(myProject, myInitialElement);
    }
    calculateRelations();
  }

  protected abstract void calculateRelations();

  @NotNull
  public ModificationTracker getModificationTracker() {
    return PsiManager.getInstance(getProject()).getModificationTracker();
  }

  public void dispose() {
  }

  protected void addEdges(@NotNull DiagramNode<PyClass> fromNode, @NotNull Map<PyClass, String> res, @NotNull String relation, DiagramProvider provider) {
    for (Map.Entry<PyClass, String> entry : res.entrySet())
      addEdge(fromNode, relation, provider, entry);
  }

  protected void addEdge(DiagramNode<PyClass> fromNode, String relation, DiagramProvider provider, Map.Entry<PyClass, String> entry) {
    // A target class with no node yet gets one here, so the diagram grows to include referenced
    // classes that init did not add.
    DiagramNode toNode = findNode(entry.getKey());
    if (toNode == null) {
      toNode = new ERDiagramNode(entry.getKey(), provider);
      myNodes.add(toNode);
    }
    String label = entry.getValue();
    PyUmlEdge edge = new PyUmlEdge(fromNode, toNode, new ERUmlRelationships(relation, label));
    myEdges.add(edge);
  }

  /**
   * A key-value pair with a fixed key and a replaceable value, used for the entries stored in
   * ourAdditionalFields.
   */
  protected class MyEntry<K, V>
    implements Map.Entry<K, V> {
    private final K key;
    private V value;

    public MyEntry(K key, V value) {
      this.key = key;
      this.value = value;
    }

    public K getKey() {
      return this.key;
    }

    public V getValue() {
      return this.value;
    }

    public V setValue(V value) {
      V old = this.value;
      this.value = value;
      return old;
    }
  }
}
