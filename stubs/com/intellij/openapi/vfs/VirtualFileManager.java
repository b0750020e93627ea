// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileManager.
package com.intellij.openapi.vfs;

public interface VirtualFileManager {
  static VirtualFileManager getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(VirtualFileManager.class); }
  VirtualFileSystem getFileSystem(String protocol);
  VirtualFile findFileByUrl(String url);
  VirtualFile refreshAndFindFileByUrl(String url);
  com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES = new com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener>("NewVirtualFileSystem changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);
  void addVirtualFileListener(VirtualFileListener listener, com.intellij.openapi.Disposable parentDisposable);
  /** The protocol part of a URL ("jar" of "jar://..."), or null when there is none. */
  static String extractProtocol(String url) {
    final int index = url.indexOf("://");
    return index < 0 ? null : url.substring(0, index);
  }
  static String constructUrl(String protocol, String path) { return protocol + "://" + path; }
}
