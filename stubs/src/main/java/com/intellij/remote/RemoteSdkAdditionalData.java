// Stand-in for the host platform's RemoteSdkAdditionalData: the data of an SDK whose interpreter is on a remote host.
package com.intellij.remote;

import com.intellij.openapi.projectRoots.SdkAdditionalData;

public interface RemoteSdkAdditionalData extends com.intellij.remotesdk.RemoteSdkAdditionalData, SdkAdditionalData {
}
