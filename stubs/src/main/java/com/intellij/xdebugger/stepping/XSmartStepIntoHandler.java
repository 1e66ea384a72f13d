// Stand-in for the host platform's XSmartStepIntoHandler: the step-into targets of a line, and stepping into one.
package com.intellij.xdebugger.stepping;

import com.intellij.xdebugger.XSourcePosition;

import java.util.List;

public abstract class XSmartStepIntoHandler<V> {
  public abstract List<V> computeSmartStepVariants(XSourcePosition position);

  public abstract String getPopupTitle(XSourcePosition position);

  public abstract void startStepInto(V variant);
}
