// Stand-in for the host platform's FileAttribute: bytes kept beside a file (in memory for this session).
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileAttribute {
  private static final Map<String, byte[]> ourValues = new ConcurrentHashMap<String, byte[]>();
  private final String myId;

  public FileAttribute(String id, int version, boolean fixedSize) {
    myId = id + "#" + version;
  }

  public byte[] readAttributeBytes(VirtualFile file) {
    return ourValues.get(myId + ":" + file.getPath());
  }

  public void writeAttributeBytes(VirtualFile file, byte[] bytes) throws IOException {
    ourValues.put(myId + ":" + file.getPath(), bytes.clone());
  }
}
