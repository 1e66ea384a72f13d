// Stand-in for the web-core plugin's ScriptingLibraryMappings (the stand-in host attaches no libraries).
package com.intellij.webcore.libraries;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ScriptingLibraryMappings {
  private final Map<VirtualFile, Set<VirtualFile>> myMappings = new ConcurrentHashMap<>();

  public Set<VirtualFile> getLibraryFilesFor(VirtualFile file) {
    return new LinkedHashSet<>(myMappings.getOrDefault(file, new LinkedHashSet<>()));
  }
}
