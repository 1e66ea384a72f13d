// Stand-in for the host platform's FileTypeManager: the file types that plugin.xml registers by extension
// (<fileType implementationClass=... fieldName=... extensions="a;b"/>), any other extension a plain type of its own.
package com.intellij.openapi.fileTypes;

import com.intellij.icons.AllIcons;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;

public class FileTypeManager {
  private static final ExtensionPointName<LanguageExtensionPoint> FILE_TYPE = ExtensionPointName.create("com.intellij.fileType");
  private static final FileTypeManager ourInstance = new FileTypeManager();
  private final Map<String, FileType> myTypes = new ConcurrentHashMap<String, FileType>();

  public static FileTypeManager getInstance() {
    return ourInstance;
  }

  public FileType getFileTypeByExtension(String extension) {
    final String name = extension == null ? "UNKNOWN" : extension.toUpperCase();
    return myTypes.computeIfAbsent(name, n -> {
      for (LanguageExtensionPoint point : FILE_TYPE.getExtensionList()) {
        if (Arrays.asList(point.extensions.split(";")).contains(extension)) {
          try {
            return (FileType)Class.forName(point.implementationClass).getField(point.fieldName).get(null);
          }
          catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
          }
        }
      }
      return new FileType() {
        public String getName() {
          return name;
        }

        public Icon getIcon() {
          return AllIcons.FileTypes.Any_type;
        }
      };
    });
  }
}
