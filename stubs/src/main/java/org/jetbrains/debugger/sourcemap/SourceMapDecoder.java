// Stand-in for the host platform's SourceMapDecoder: reads a Source Map v3 (JSON, Base64 VLQ "mappings").
package org.jetbrains.debugger.sourcemap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.util.Url;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads only version, sources, names, sourceRoot and mappings, so the embedded "sourcesContent"
 * texts are dropped here, unlike the platform's decoder, which keeps them.
 */
public class SourceMapDecoder {
  private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

  /** @param mapUrl where the map was read from: relative sources are resolved against it */
  public static SourceMap decode(CharSequence text, Url mapUrl) {
    JsonObject map = JsonParser.parseString(text.toString()).getAsJsonObject();
    if (map.get("version").getAsInt() != 3) throw new IllegalArgumentException("Not a version 3 source map");
    String[] sources = strings(map.getAsJsonArray("sources"));
    String[] names = map.has("names") ? strings(map.getAsJsonArray("names")) : new String[0];
    String sourceRoot = map.has("sourceRoot") ? map.get("sourceRoot").getAsString() : "";
    if (!sourceRoot.isEmpty() && !sourceRoot.endsWith("/")) sourceRoot += "/";

    List<MappingEntry> entries = new ArrayList<MappingEntry>();
    String mappings = map.get("mappings").getAsString();
    int[] state = new int[5];
    int line = 0;
    for (String lineText : mappings.split(";", -1)) {
      state[0] = 0;
      for (String segment : lineText.split(",")) {
        if (segment.isEmpty()) continue;
        int[] values = decodeVlq(segment);
        for (int i = 0; i < values.length; i++) state[i] += values[i];
        entries.add(new Entry(line, state[0], values.length > 1 ? state[1] : -1, state[2], state[3],
                              values.length > 4 ? names[state[4]] : null));
      }
      line++;
    }
    return new SourceMap(entries, new SourceResolver(sources, sourceRoot, mapUrl));
  }

  private static String[] strings(JsonArray array) {
    String[] result = new String[array.size()];
    for (int i = 0; i < result.length; i++) result[i] = array.get(i).getAsString();
    return result;
  }

  private static int[] decodeVlq(String segment) {
    List<Integer> values = new ArrayList<Integer>();
    int value = 0;
    int shift = 0;
    for (char c : segment.toCharArray()) {
      int digit = BASE64.indexOf(c);
      value += (digit & 31) << shift;
      if ((digit & 32) != 0) {
        shift += 5;
        continue;
      }
      values.add((value & 1) == 0 ? value >> 1 : -(value >> 1));
      value = 0;
      shift = 0;
    }
    int[] result = new int[values.size()];
    for (int i = 0; i < result.length; i++) result[i] = values.get(i);
    return result;
  }

  private static final class Entry implements MappingEntry {
    private final int myGeneratedLine;
    private final int myGeneratedColumn;
    private final int mySource;
    private final int mySourceLine;
    private final int mySourceColumn;
    private final String myName;

    Entry(int generatedLine, int generatedColumn, int source, int sourceLine, int sourceColumn, String name) {
      myGeneratedLine = generatedLine;
      myGeneratedColumn = generatedColumn;
      mySource = source;
      mySourceLine = sourceLine;
      mySourceColumn = sourceColumn;
      myName = name;
    }

    public int getGeneratedLine() {
      return myGeneratedLine;
    }

    public int getGeneratedColumn() {
      return myGeneratedColumn;
    }

    public int getSource() {
      return mySource;
    }

    public int getSourceLine() {
      return mySourceLine;
    }

    public int getSourceColumn() {
      return mySourceColumn;
    }

    public String getName() {
      return myName;
    }
  }
}
