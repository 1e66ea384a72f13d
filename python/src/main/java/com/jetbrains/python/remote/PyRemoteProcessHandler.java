/*
 * Process handler for remote Python processes. Every chunk of output passes through
 * mapFilesToLocal before the base handler sees it, so traceback paths point at local files. The
 * console handler reuses the same static mapping.
 */
package com.jetbrains.python.remote;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.remotesdk.BaseRemoteProcessHandler;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class PyRemoteProcessHandler extends BaseRemoteProcessHandler {
  /**
   * Matches traceback-style references such as File "/srv/app/x.py"; group 1 holds the path.
   */
  private static final Pattern FILE_REFERENCE = Pattern.compile("File \"([^\"]+)\"");
  private final PathMappingSettings myPathMapping;

  private PyRemoteProcessHandler(@NotNull JschProcess process, @NotNull String commandLine, @NotNull PathMappingSettings pathMapping) {
    super(process, commandLine);
    myPathMapping = pathMapping;
  }

  public static PyRemoteProcessHandler createProcessHandler(@NotNull JschProcess process, @NotNull PyRemoteSdkCredentials data,
                                                            @NotNull GeneralCommandLine commandLine, @NotNull PathMappingSettings pathMapping) {
    return new PyRemoteProcessHandler(process, commandLine.getCommandLineString(), pathMapping);
  }

  @Override
  protected void onOutput(String text, Key outputType) {
    // Each chunk is mapped on its own, so only references that lie wholly inside one chunk are
    // rewritten.
    super.onOutput(mapFilesToLocal(text, myPathMapping), outputType);
  }

  public static String mapFilesToLocal(String text, PathMappingSettings pathMapping) {
    Matcher matcher = FILE_REFERENCE.matcher(text);
    StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      String path = matcher.group(1);
      // Paths outside every mapped remote root are kept as they are.
      String local = pathMapping.canReplaceRemote(path) ? pathMapping.convertToLocal(path) : path;
      // quoteReplacement stops any $ or \ in a path from being read as a group reference; e.g.
      // with /srv mapped to /home/me/proj, File "/srv/a.py" becomes File "/home/me/proj/a.py".
      matcher.appendReplacement(result, Matcher.quoteReplacement("File \"" + local + "\""));
    }
    return matcher.appendTail(result).toString();
  }
}
