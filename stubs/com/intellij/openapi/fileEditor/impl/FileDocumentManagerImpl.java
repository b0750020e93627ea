// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps one document for each file on disk that was asked for, and saves the changed ones. */
public class FileDocumentManagerImpl implements FileDocumentManager {
  public static final FileDocumentManager INSTANCE = new FileDocumentManagerImpl();
  private final Map<VirtualFile, DocumentImpl> myDocuments = new LinkedHashMap<VirtualFile, DocumentImpl>();

  public synchronized Document getDocument(VirtualFile file) {
    DocumentImpl document = myDocuments.get(file);
    if (document == null && file.getFileSystem() instanceof LocalFileSystem && file.isValid() && !file.isDirectory()) {
      try {
        // Always decodes as UTF-8, unlike IntelliJ, which uses the file's own charset.
        document = new DocumentImpl(new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        return null;
      }
      myDocuments.put(file, document);
    }
    return document;
  }

  public synchronized VirtualFile getFile(Document document) {
    for (Map.Entry<VirtualFile, DocumentImpl> entry : myDocuments.entrySet()) {
      if (entry.getValue() == document) return entry.getKey();
    }
    return null;
  }

  public synchronized void saveAllDocuments() {
    for (Map.Entry<VirtualFile, DocumentImpl> entry : myDocuments.entrySet()) {
      if (!entry.getValue().isModified()) continue;
      try {
        VfsUtil.saveText(entry.getKey(), entry.getValue().getText());
        entry.getValue().setModified(false);
      }
      catch (IOException e) {
        // A failed write throws here and stops the loop, so later changed documents stay unsaved.
        throw new IllegalStateException("cannot save " + entry.getKey().getPath(), e);
      }
    }
  }
}
