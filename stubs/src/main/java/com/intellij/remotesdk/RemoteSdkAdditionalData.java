// Stand-in for the host platform's RemoteSdkAdditionalData (old package): an SDK's remote credentials and paths.
package com.intellij.remotesdk;

import com.intellij.remote.RemoteSdkCredentials;

public interface RemoteSdkAdditionalData extends RemoteSdkCredentials {
  void completeInitialization();
}
