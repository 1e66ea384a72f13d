// Stand-in for the host platform's ParametersList: plain parameters followed by the parameters of named groups.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParametersList {
  private final List<String> myParameters = new ArrayList<String>();
  private final List<ParamsGroup> myGroups = new ArrayList<ParamsGroup>();

  public void add(String parameter) {
    myParameters.add(parameter);
  }

  public void addAll(String... parameters) {
    myParameters.addAll(Arrays.asList(parameters));
  }

  /**
   * getList returns a fresh, modifiable copy with the groups' parameters appended, while the
   * platform's list is unmodifiable.
   */
  public String get(int index) {
    return myParameters.get(index);
  }

  public void set(int index, String parameter) {
    myParameters.set(index, parameter);
  }

  public ParamsGroup addParamsGroup(String id) {
    ParamsGroup group = new ParamsGroup(id);
    myGroups.add(group);
    return group;
  }

  public ParamsGroup getParamsGroup(String id) {
    for (ParamsGroup group : myGroups) {
      if (group.getId().equals(id)) return group;
    }
    return null;
  }

  public List<String> getList() {
    List<String> result = new ArrayList<String>(myParameters);
    for (ParamsGroup group : myGroups) {
      result.addAll(group.getParameters());
    }
    return result;
  }
}
