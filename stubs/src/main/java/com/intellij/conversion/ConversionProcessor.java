// Stand-in for the host platform's ConversionProcessor: tells whether settings need converting and converts them.
package com.intellij.conversion;

public abstract class ConversionProcessor<Settings> {
  public abstract boolean isConversionNeeded(Settings settings);

  public abstract void process(Settings settings);
}
