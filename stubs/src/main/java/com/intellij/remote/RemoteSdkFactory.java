// Stand-in for the host platform's RemoteSdkFactory: makes SDKs from remote SDK data.
package com.intellij.remote;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.Collection;

public interface RemoteSdkFactory<T extends RemoteSdkAdditionalData> {
  Sdk createRemoteSdk(Project project, T data, String sdkName, Collection<Sdk> existingSdks) throws RemoteSdkException;

  Sdk createUnfinished(T data, Collection<Sdk> existingSdks);
}
