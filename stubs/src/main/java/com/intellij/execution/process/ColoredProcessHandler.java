// Stand-in for the host platform's ColoredProcessHandler: strips ANSI escapes from stdout, keying text by its colour.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColoredProcessHandler extends OSProcessHandler {
  private static final Pattern ESCAPE = Pattern.compile("\u001b\\[([0-9;]*)([A-Za-z])");
  private static final Pattern UNFINISHED_ESCAPE = Pattern.compile("\u001b(\\[[0-9;]*)?$");
  private static final Pattern COLOR_OFF = Pattern.compile("0?|2\\d|[34]9");
  private static final Map<String, Key<Object>> ourColorKeys = new ConcurrentHashMap<String, Key<Object>>();

  private Key<Object> myColor = ProcessOutputTypes.STDOUT;
  private String myUnfinishedEscape = "";

  public ColoredProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }

  @Override
  protected void onOutput(String text, Key outputType) {
    // Only stdout is decoded in this stub, so escape sequences on stderr reach listeners as raw
    // text, while the platform handler also decodes stderr.
    if (outputType != ProcessOutputTypes.STDOUT) {
      super.onOutput(text, outputType);
      return;
    }
    text = myUnfinishedEscape + text;
    Matcher escape = ESCAPE.matcher(text);
    int start = 0;
    while (escape.find()) {
      print(text.substring(start, escape.start()));
      if (escape.group(2).equals("m")) {
        myColor = COLOR_OFF.matcher(escape.group(1)).matches()
                  ? ProcessOutputTypes.STDOUT
                  : ourColorKeys.computeIfAbsent(escape.group(), Key::create);
      }
      start = escape.end();
    }
    Matcher unfinished = UNFINISHED_ESCAPE.matcher(text).region(start, text.length());
    int end = unfinished.find() ? unfinished.start() : text.length();
    print(text.substring(start, end));
    myUnfinishedEscape = text.substring(end);
  }

  private void print(String text) {
    if (!text.isEmpty()) {
      super.onOutput(text, myColor);
    }
  }
}
