// Stand-in for the host platform's ZipUtil: unpacks an archive into a folder.
package com.intellij.util.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
  public static void extract(File zipFile, File outputDir, FilenameFilter filter) throws IOException {
    try (ZipFile zip = new ZipFile(zipFile)) {
      for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
        ZipEntry entry = entries.nextElement();
        File target = new File(outputDir, entry.getName());
        if (filter != null && !filter.accept(target.getParentFile(), target.getName())) continue;
        if (entry.isDirectory()) {
          target.mkdirs();
        }
        else {
          target.getParentFile().mkdirs();
          Files.copy(zip.getInputStream(entry), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
