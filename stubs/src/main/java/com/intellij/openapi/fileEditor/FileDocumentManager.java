// Stand-in for the host platform's FileDocumentManager: one document per file, loaded from disk.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileDocumentManager {
  private static final FileDocumentManager ourInstance = new FileDocumentManager();
  private final Map<VirtualFile, DocumentImpl> myDocuments = new LinkedHashMap<VirtualFile, DocumentImpl>();
  private final Map<Document, Long> mySavedStamps = new LinkedHashMap<Document, Long>();

  public static FileDocumentManager getInstance() {
    return ourInstance;
  }

  public synchronized Document getDocument(VirtualFile file) {
    DocumentImpl document = myDocuments.get(file);
    if (document == null && file.isValid() && !file.isDirectory()) {
      try {
        // Always decodes as UTF-8 and loads binary files too, while the platform honours the
        // file's charset and gives no document for binary files.
        document = new DocumentImpl(new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        return null;
      }
      myDocuments.put(file, document);
      mySavedStamps.put(document, document.getModificationStamp());
    }
    return document;
  }

  public synchronized VirtualFile getFile(Document document) {
    for (Map.Entry<VirtualFile, DocumentImpl> entry : myDocuments.entrySet()) {
      if (entry.getValue() == document) return entry.getKey();
    }
    return null;
  }

  public synchronized boolean isDocumentUnsaved(Document document) {
    Long saved = mySavedStamps.get(document);
    return saved != null && saved != ((DocumentImpl)document).getModificationStamp();
  }

  public synchronized Document[] getUnsavedDocuments() {
    List<Document> result = new ArrayList<Document>();
    for (DocumentImpl document : myDocuments.values()) {
      if (isDocumentUnsaved(document)) result.add(document);
    }
    return result.toArray(new Document[0]);
  }

  public void saveDocument(Document document) {
    VirtualFile file = getFile(document);
    if (file == null || !isDocumentUnsaved(document)) return;
    synchronized (this) {
      mySavedStamps.put(document, ((DocumentImpl)document).getModificationStamp());
    }
    try {
      // Writes UTF-8 whatever the file's charset was.
      file.setBinaryContent(document.getText().getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new RuntimeException("Cannot save " + file.getPath(), e);
    }
  }

  public void saveAllDocuments() {
    for (Document document : getUnsavedDocuments()) {
      saveDocument(document);
    }
  }
}
