/*
 * Caches one SSH session per full interpreter path and reuses it while it stays connected. A
 * missing or disconnected session is replaced by first checking the connection, then creating a
 * new session and storing it under the same key.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.jetbrains.plugins.remotesdk.transport.SshRemoteSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SdkSessionManager {
  /**
   * Static, so sessions outlive any one project and are shared across projects.
   */
  private static final Map<String, SshRemoteSession> ourSessions = new ConcurrentHashMap<String, SshRemoteSession>();

  private SdkSessionManager() {
  }

  @NotNull
  public static synchronized SshRemoteSession checkConnectionAndGetSession(@Nullable Project project, @NotNull RemoteSdkCredentials data)
    throws RemoteSdkException {
    // Keyed by the full interpreter path, so two SDKs with the same path share one session.
    String key = data.getFullInterpreterPath();
    SshRemoteSession session = ourSessions.get(key);
    // The method is synchronized, so two callers cannot both create a session for one key. If the
    // check or the creation throws, the cache keeps its old entry.
    if (session == null || !session.isConnected()) {
      RemoteSdkUtil.checkRemoteConnection(project, null, data);
      session = RemoteSdkUtil.createRemoteSession(project, data);
      ourSessions.put(key, session);
    }
    return session;
  }
}
