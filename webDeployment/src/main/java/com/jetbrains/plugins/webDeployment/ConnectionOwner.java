/*
 * Declares no methods and serves only as a type.
 */
package com.jetbrains.plugins.webDeployment;

public interface ConnectionOwner {
}
