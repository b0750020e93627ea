// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.FileTypeManager.
package com.intellij.openapi.fileTypes;

public interface FileTypeManager {
  static FileTypeManager getInstance() { return com.intellij.openapi.components.ServiceManager.getService(FileTypeManager.class); }
  FileType getFileTypeByFile(com.intellij.openapi.vfs.VirtualFile file);
  FileType getFileTypeByFileName(String fileName);
  boolean isFileIgnored(String name);
  boolean isFileIgnored(com.intellij.openapi.vfs.VirtualFile file);
  FileType getFileTypeByExtension(String extension);
  void registerFileType(FileType type, String... defaultAssociatedExtensions);
  void removeAssociatedExtension(FileType type, String extension);
}
