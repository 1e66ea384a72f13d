// Stand-in for the host platform's ProcessAdapter: a ProcessListener to override selectively.
package com.intellij.execution.process;

public abstract class ProcessAdapter implements ProcessListener {
}
