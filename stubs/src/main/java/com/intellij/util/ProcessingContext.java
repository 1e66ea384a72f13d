// Stand-in for the host platform's ProcessingContext: values shared along one computation.
package com.intellij.util;

public class ProcessingContext {
}
