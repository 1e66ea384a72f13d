// Stand-in for the host platform's NettyUtil: logs a channel error (a dropped connection only as information).
package org.jetbrains.io;

import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;

public class NettyUtil {
  public static void log(Throwable error, Logger log) {
    if (error instanceof IOException) log.info(error.getMessage());
    else log.error(error);
  }
}
