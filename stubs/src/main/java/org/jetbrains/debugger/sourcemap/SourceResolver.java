// Stand-in for the host platform's SourceResolver: a source map's sources as written, as URLs and as paths.
package org.jetbrains.debugger.sourcemap;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.intellij.util.containers.ObjectIntHashMap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class SourceResolver {
  public interface Resolver {
    /** The index of the wanted source among the map's canonical source URLs, or -1. */
    int resolve(ObjectIntHashMap<Url> sources);
  }

  private final String[] myRawSources;
  final Url[] myCanonicalizedSources;
  private final ObjectIntHashMap<Url> myCanonicalizedSourcesMap = new ObjectIntHashMap<Url>();

  SourceResolver(String[] rawSources, String sourceRoot, Url mapUrl) {
    myRawSources = rawSources;
    myCanonicalizedSources = new Url[rawSources.length];
    for (int i = 0; i < rawSources.length; i++) {
      myCanonicalizedSources[i] = Urls.parseFromIdea(canonicalizeUrl(sourceRoot + rawSources[i], mapUrl));
      myCanonicalizedSourcesMap.put(myCanonicalizedSources[i], i);
    }
  }

  public static String canonicalizeUrl(String url, Url baseUrl) {
    if (url.contains("://") || baseUrl == null) return url;
    String base = baseUrl.toExternalForm();
    int pathStart = base.indexOf('/', base.indexOf("://") + 3);
    String prefix = pathStart < 0 ? base : base.substring(0, pathStart);
    String path = url.startsWith("/") ? url : (pathStart < 0 ? "/" : base.substring(pathStart, base.lastIndexOf('/') + 1)) + url;
    Deque<String> segments = new ArrayDeque<String>();
    for (String segment : path.split("/", -1)) {
      if (segment.equals("..")) segments.pollLast();
      else if (!segment.equals(".") && !(segment.isEmpty() && !segments.isEmpty())) segments.addLast(segment);
    }
    return prefix + String.join("/", segments) + (path.endsWith("/") ? "/" : "");
  }

  public Url getSource(MappingEntry entry) {
    return entry.getSource() == -1 ? null : myCanonicalizedSources[entry.getSource()];
  }

  public String getRawSource(MappingEntry entry) {
    return entry.getSource() == -1 ? null : myRawSources[entry.getSource()];
  }

  public String getLocalFilePath(MappingEntry entry) {
    Url source = getSource(entry);
    return source != null && source.isInLocalFileSystem() ? source.getPath() : null;
  }

  public MappingList findMappings(List<Url> sourceUrls, SourceMap map, VirtualFile sourceFile) {
    for (Url url : sourceUrls) {
      int index = myCanonicalizedSourcesMap.get(url);
      if (index != -1) return map.getMappingsOrderedBySource(index);
    }
    if (sourceFile != null) {
      for (int i = 0; i < myCanonicalizedSources.length; i++) {
        if (sourceFile.getPath().equals(getLocalFilePath(i))) return map.getMappingsOrderedBySource(i);
      }
    }
    return null;
  }

  private String getLocalFilePath(int index) {
    return myCanonicalizedSources[index].isInLocalFileSystem() ? myCanonicalizedSources[index].getPath() : null;
  }

  ObjectIntHashMap<Url> getCanonicalizedSourcesMap() {
    return myCanonicalizedSourcesMap;
  }
}
