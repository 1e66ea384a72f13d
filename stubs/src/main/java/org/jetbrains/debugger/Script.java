// Stand-in for the host platform's Script: a script that the VM has loaded, with its source map if it names one.
package org.jetbrains.debugger;

import com.intellij.util.Url;

import org.jetbrains.debugger.sourcemap.SourceMap;

public class Script {
  private final Url myUrl;
  private final SourceMap mySourceMap;

  public Script(Url url, SourceMap sourceMap) {
    myUrl = url;
    mySourceMap = sourceMap;
  }

  public Url getUrl() {
    return myUrl;
  }

  public SourceMap getSourceMap() {
    return mySourceMap;
  }

  @Override
  public String toString() {
    return myUrl.toExternalForm();
  }
}
