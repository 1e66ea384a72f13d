// Stand-in for the host platform's SdkModificator: the changes to an SDK.
package com.intellij.openapi.projectRoots;

public interface SdkModificator {
  String getName();

  void setName(String name);

  String getHomePath();

  void setHomePath(String homePath);


  SdkAdditionalData getSdkAdditionalData();

  void setSdkAdditionalData(SdkAdditionalData data);
}
