// Stand-in for the host platform's Sdk: a named interpreter or runtime, its home path and its type's data.
package com.intellij.openapi.projectRoots;

public interface Sdk {
  String getName();

  String getHomePath();


  SdkAdditionalData getSdkAdditionalData();

  SdkModificator getSdkModificator();
}
