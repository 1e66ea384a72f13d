// Stand-in for the host platform's ConversionContext: the project being converted.
package com.intellij.conversion;

public interface ConversionContext {
}
