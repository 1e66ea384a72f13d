// Stand-in for the host platform's ConverterProvider: a registered project converter ("project.converterProvider").
package com.intellij.conversion;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class ConverterProvider {
  public static final ExtensionPointName<ConverterProvider> EP_NAME = ExtensionPointName.create("com.intellij.project.converterProvider");

  protected ConverterProvider(String id) {
  }

  public abstract String getConversionDescription();

  public abstract ProjectConverter createConverter(ConversionContext context);
}
