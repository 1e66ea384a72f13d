// Stand-in for the Node.js plugin's console filter: the stand-in host makes no links, so it finds none.
package com.intellij.javascript.nodejs;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.project.Project;

public class BaseNodeJSFilter implements Filter {
  public BaseNodeJSFilter(Project project, boolean flag) {
  }
}
