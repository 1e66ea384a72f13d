package com.jetbrains.plugins.webDeployment;

/**
 * Whom a connection to a remote host is opened for.
 */
public interface ConnectionOwner {
}
