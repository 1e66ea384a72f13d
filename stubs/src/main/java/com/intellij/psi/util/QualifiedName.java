// Stand-in for the host platform's QualifiedName: a dotted name as its components.
package com.intellij.psi.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QualifiedName {
  private final List<String> myComponents;

  private QualifiedName(List<String> components) {
    myComponents = components;
  }

  public static QualifiedName fromDottedString(String name) {
    return new QualifiedName(new ArrayList<>(Arrays.asList(name.split("\\.", -1))));
  }

  public List<String> getComponents() {
    return Collections.unmodifiableList(myComponents);
  }

  public int getComponentCount() {
    return myComponents.size();
  }

  public String getFirstComponent() {
    return myComponents.isEmpty() ? null : myComponents.get(0);
  }

  public QualifiedName subQualifiedName(int fromIndex, int toIndex) {
    return new QualifiedName(new ArrayList<>(myComponents.subList(fromIndex, Math.min(toIndex, myComponents.size()))));
  }

  public QualifiedName removeHead(int count) {
    return subQualifiedName(Math.min(count, myComponents.size()), myComponents.size());
  }

  public QualifiedName append(QualifiedName name) {
    List<String> components = new ArrayList<>(myComponents);
    components.addAll(name.myComponents);
    return new QualifiedName(components);
  }

  public String getLastComponent() {
    return myComponents.isEmpty() ? null : myComponents.get(myComponents.size() - 1);
  }

  /**
   * Tests the joined text, so "a.bc" ends with "c", while the platform's endsWith compares the
   * suffix with the last component only.
   */
  public boolean endsWith(String suffix) {
    return join(".").endsWith(suffix);
  }

  public String join(String separator) {
    return String.join(separator, myComponents);
  }

  @Override
  public String toString() {
    return join(".");
  }
}
