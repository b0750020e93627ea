// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.impl.FileTypeManagerImpl.
package com.intellij.openapi.fileTypes.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/** The host's XML, HTML, XHTML and JSP file types and the file types the descriptor's fileTypeFactory extensions register, by extension; other extensions are of the unknown type. */
public class FileTypeManagerImpl implements com.intellij.openapi.fileTypes.FileTypeManager {
  private final Map<String, FileType> myExtensions = new LinkedHashMap<String, FileType>();
  private boolean myLoaded;

  private synchronized Map<String, FileType> extensions() {
    if (!myLoaded) {
      myLoaded = true;
      registerFileType(com.intellij.openapi.fileTypes.StdFileTypes.XML, "xml");
      registerFileType(com.intellij.openapi.fileTypes.StdFileTypes.JSP, "jsp", "jspf");
      registerFileType(com.intellij.openapi.fileTypes.StdFileTypes.JSPX, "jspx");
      registerFileType(com.intellij.openapi.fileTypes.StdFileTypes.HTML, "html", "htm");
      registerFileType(com.intellij.openapi.fileTypes.StdFileTypes.XHTML, "xhtml");
      for (FileTypeFactory factory : ExtensionPointName.<FileTypeFactory>create("com.intellij.fileTypeFactory").getExtensions()) {
        factory.createFileTypes(new FileTypeConsumer() {
          public void consume(FileType fileType) {
            consume(fileType, fileType.getDefaultExtension());
          }

          public void consume(FileType fileType, String extensions) {
            registerFileType(fileType, extensions == null ? new String[0] : extensions.split(";"));
          }
        });
      }
    }
    return myExtensions;
  }

  public FileType getFileTypeByFile(com.intellij.openapi.vfs.VirtualFile file) {
    return getFileTypeByFileName(file.getName());
  }

  public FileType getFileTypeByFileName(String fileName) {
    // Only the text after the last dot counts, so a.tar.gz is looked up by gz and a name with no
    // dot by the empty extension; IntelliJ also matches exact names and patterns.
    int dot = fileName.lastIndexOf('.');
    return getFileTypeByExtension(dot < 0 ? "" : fileName.substring(dot + 1));
  }

  /** The stand-in host ignores no file. */
  public boolean isFileIgnored(String name) {
    return false;
  }

  public boolean isFileIgnored(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  public FileType getFileTypeByExtension(String extension) {
    final FileType type = extensions().get(extension.toLowerCase());
    return type == null ? com.intellij.openapi.fileTypes.FileTypes.UNKNOWN : type;
  }

  public synchronized void registerFileType(FileType type, String... defaultAssociatedExtensions) {
    for (String extension : defaultAssociatedExtensions) {
      if (!extension.trim().isEmpty()) extensions().put(extension.trim().toLowerCase(), type);
    }
  }

  public synchronized void removeAssociatedExtension(FileType type, String extension) {
    extensions().remove(extension.toLowerCase(), type);
  }

  /**
   * Notifies no listeners here, unlike IntelliJ.
   */
  public void fireBeforeFileTypesChanged() {
  }

  public void fireFileTypesChanged() {
  }
}
