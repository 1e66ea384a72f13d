// Stand-in for the host platform's ProjectJdkImpl: an SDK held in fields, edited through a modificator copy.
package com.intellij.openapi.projectRoots.impl;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.projectRoots.SdkModificator;

public class ProjectJdkImpl implements Sdk, SdkModificator {
  private String myName;
  private String myHomePath;
  private SdkAdditionalData myAdditionalData;

  public ProjectJdkImpl(String name, String homePath) {
    myName = name;
    myHomePath = homePath;
  }

  public String getName() { return myName; }

  public void setName(String name) { myName = name; }

  public String getHomePath() { return myHomePath; }

  public void setHomePath(String homePath) { myHomePath = homePath; }



  public SdkAdditionalData getSdkAdditionalData() { return myAdditionalData; }

  public void setSdkAdditionalData(SdkAdditionalData data) { myAdditionalData = data; }

  /**
   * Edits on the returned copy never reach this SDK, since the modificator here has no
   * commitChanges, unlike the platform's.
   */
  public SdkModificator getSdkModificator() {
    ProjectJdkImpl copy = new ProjectJdkImpl(myName, myHomePath);
    copy.myAdditionalData = myAdditionalData;
    return copy;
  }

  @Override
  public String toString() {
    return myName;
  }
}
