// Stand-in for the host platform's RemoteSshProcess: a process that runs on a remote host over SSH.
package com.intellij.remote;

public abstract class RemoteSshProcess extends Process {
}
