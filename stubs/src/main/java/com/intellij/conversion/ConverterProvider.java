// Stand-in for the host platform's ConverterProvider: a registered project converter ("project.converterProvider").
package com.intellij.conversion;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class ConverterProvider {
  public static final ExtensionPointName<ConverterProvider> EP_NAME = ExtensionPointName.create("com.intellij.project.converterProvider");
  private final String myId;

  protected ConverterProvider(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  public abstract String getConversionDescription();

  public abstract ProjectConverter createConverter(ConversionContext context);
}
