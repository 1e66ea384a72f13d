// Stand-in for a page's JavaScript VM (a host program): loads its scripts and their source maps, pauses where told.
package org.jetbrains.debugger;

import com.intellij.util.Url;
import com.intellij.util.Urls;

import org.jetbrains.debugger.sourcemap.SourceMap;
import org.jetbrains.debugger.sourcemap.SourceMapDecoder;
import org.jetbrains.debugger.sourcemap.SourceResolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Vm {
  private static final Pattern SCRIPT_SRC = Pattern.compile("<script[^>]*\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
  private static final Pattern SOURCE_MAPPING_URL = Pattern.compile("//[#@] sourceMappingURL=(\\S+)\\s*$");

  public interface SuspendListener {
    void suspended(Script script, int line, int column, String functionName);
  }

  public enum StepAction {CONTINUE, STEP_OVER, STEP_INTO, STEP_OUT}

  private final List<Script> myScripts = new ArrayList<Script>();
  private final List<String> myBreakpoints = new CopyOnWriteArrayList<String>();
  private final List<SuspendListener> myListeners = new CopyOnWriteArrayList<SuspendListener>();
  private volatile String myRunToLocation;
  private volatile String myStepIntoFunction;

  public Vm(Url pageUrl) throws IOException {
    if (pageUrl.getPath().endsWith(".js")) {
      myScripts.add(load(pageUrl));
      return;
    }
    // Loads only script tags that have a src attribute, so inline scripts are skipped, though a
    // browser would run them.
    Matcher matcher = SCRIPT_SRC.matcher(read(pageUrl));
    while (matcher.find()) {
      myScripts.add(load(Urls.parseFromIdea(SourceResolver.canonicalizeUrl(matcher.group(1), pageUrl))));
    }
  }

  private static Script load(Url url) throws IOException {
    Matcher matcher = SOURCE_MAPPING_URL.matcher(read(url));
    if (!matcher.find() || matcher.group(1).startsWith("data:")) return new Script(url, null);
    Url mapUrl = Urls.parseFromIdea(SourceResolver.canonicalizeUrl(matcher.group(1), url));
    SourceMap map = SourceMapDecoder.decode(read(mapUrl), mapUrl);
    return new Script(url, map);
  }

  private static String read(Url url) throws IOException {
    try (InputStream stream = new URL(url.toExternalForm()).openStream()) {
      return new Scanner(stream, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    }
  }

  public List<Script> getScripts() {
    return myScripts;
  }

  public void addSuspendListener(SuspendListener listener) {
    myListeners.add(listener);
  }

  private static String location(Url url, int line, int column) {
    return url.toExternalForm() + ":" + line + (column == -1 ? "" : ":" + column);
  }

  /** A column of -1 means the whole line. */
  public void setBreakpoint(Url url, int line, int column) {
    myBreakpoints.add(location(url, line, column));
  }

  public void removeBreakpoint(Url url, int line, int column) {
    myBreakpoints.remove(location(url, line, column));
  }

  public List<String> getBreakpoints() {
    return myBreakpoints;
  }

  public void continueToLocation(Url url, int line, int column) {
    myRunToLocation = location(url, line, column);
    resume(StepAction.CONTINUE);
  }

  public String getRunToLocation() {
    return myRunToLocation;
  }

  /**
   * Runs nothing here, unlike a real VM, which goes on executing the page's scripts; pauses happen
   * only when suspend is called.
   */
  public void resume(StepAction action) {
  }

  public void stepInto(String functionName) {
    myStepIntoFunction = functionName;
    resume(StepAction.STEP_INTO);
  }

  public String getStepIntoFunction() {
    return myStepIntoFunction;
  }

  /** At a generated position (0-based). */
  public void suspend(Url scriptUrl, int line, int column, String functionName) {
    for (Script script : myScripts) {
      if (script.getUrl().equals(scriptUrl)) {
        for (SuspendListener listener : myListeners) listener.suspended(script, line, column, functionName);
      }
    }
  }
}
