/*
 * Collects the scripts of a debug process in the order they are added and visits them on request.
 * A copy-on-write list lets scripts be added while a visit is running. Each visit sees the scripts
 * present when it started and stops at the first script for which the processor returns false.
 */
package com.jetbrains.javascript.debugger.scripts;

import com.intellij.javascript.debugger.impl.JSDebugProcess;
import com.intellij.util.Processor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.Script;

public class ScriptManager {
  private final JSDebugProcess<?> myProcess;
  private final List<Script> myScripts = new CopyOnWriteArrayList<Script>();

  public ScriptManager(@NotNull JSDebugProcess<?> process) {
    myProcess = process;
  }

  public void addScript(@NotNull Script script) {
    myScripts.add(script);
  }

  public void forEachScript(@NotNull Processor<Script> processor) {
    for (Script script : myScripts) {
      if (!processor.process(script)) {
        return;
      }
    }
  }
}
