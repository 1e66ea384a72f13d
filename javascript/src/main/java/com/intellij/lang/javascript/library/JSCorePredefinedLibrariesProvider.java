/*
 * The TypeScript set is built on the first call and cached, and synchronization ensures concurrent
 * first calls write only one copy.
 */
package com.intellij.lang.javascript.library;

import com.google.common.io.Resources;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;

/**
 * The library files bundled with each dialect: TypeScript's lib.d.ts (copied out once to a file); none for JavaScript.
 */
public class JSCorePredefinedLibrariesProvider {
  private static Set<VirtualFile> ourTypeScriptFiles;

  public static synchronized Set<VirtualFile> getTypeScriptPredefinedLibraryFiles() {
    if (ourTypeScriptFiles == null) {
      try {
        // LocalFileSystem finds only files on disk, so the bundled resource is first written into
        // a new temporary directory. Both the file and the directory are registered for deletion
        // when the JVM exits.
        File file = new File(Files.createTempDirectory("typescript").toFile(), "lib.d.ts");
        Files.write(file.toPath(), Resources.toByteArray(JSCorePredefinedLibrariesProvider.class.getResource("lib.d.ts")));
        file.deleteOnExit();
        file.getParentFile().deleteOnExit();
        ourTypeScriptFiles = Collections.singleton(LocalFileSystem.getInstance().findFileByIoFile(file));
      }
      catch (IOException e) {
        // An I/O failure leaves the cache unset, so the next call tries again.
        throw new RuntimeException(e);
      }
    }
    return ourTypeScriptFiles;
  }

  public static Set<VirtualFile> getJavaScriptPredefinedLibraryFiles() {
    return Collections.emptySet();
  }
}
