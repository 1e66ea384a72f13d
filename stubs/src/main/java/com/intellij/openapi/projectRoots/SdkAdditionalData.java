// Stand-in for the host platform's SdkAdditionalData: what an SDK type keeps for an SDK beside its name and home.
package com.intellij.openapi.projectRoots;

public interface SdkAdditionalData {
}
