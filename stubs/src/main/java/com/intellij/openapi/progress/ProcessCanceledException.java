// Stand-in for the host platform's ProcessCanceledException: thrown when a task's indicator was cancelled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
