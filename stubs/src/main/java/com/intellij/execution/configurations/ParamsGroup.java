// Stand-in for the host platform's ParamsGroup: a named run of parameters inside a ParametersList.
package com.intellij.execution.configurations;

import java.util.List;

public class ParamsGroup {
  private final String myId;
  private final ParametersList myParametersList = new ParametersList();

  public ParamsGroup(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  public void addParameters(String... parameters) {
    myParametersList.addAll(parameters);
  }

  public List<String> getParameters() {
    return myParametersList.getList();
  }

  public ParametersList getParametersList() {
    return myParametersList;
  }
}
