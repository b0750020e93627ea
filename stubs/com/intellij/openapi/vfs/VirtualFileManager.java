// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileManager.
package com.intellij.openapi.vfs;

public interface VirtualFileManager {
  /** Finds the files of the local file system ("file://") and of the file systems the descriptor registers (virtualFileSystem, by its key); no listeners. */
  static VirtualFileManager getInstance() {
    // A new manager on every call; IntelliJ keeps one shared instance.
    return new VirtualFileManager() {
      public VirtualFileSystem getFileSystem(String protocol) {
        if ("file".equals(protocol)) return LocalFileSystem.getInstance();
        return com.intellij.openapi.extensions.Extensions.findByKey(com.intellij.openapi.extensions.ExtensionPointName.<VirtualFileSystem>create("com.intellij.virtualFileSystem"), protocol);
      }
      public VirtualFile findFileByUrl(String url) {
        final VirtualFileSystem fileSystem = getFileSystem(VirtualFileManager.extractProtocol(url));
        return fileSystem == null ? null : fileSystem.findFileByPath(url.substring(url.indexOf("://") + 3));
      }
      public void addVirtualFileListener(VirtualFileListener listener, com.intellij.openapi.Disposable parentDisposable) { }
    };
  }
  VirtualFileSystem getFileSystem(String protocol);
  VirtualFile findFileByUrl(String url);
  com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES = new com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener>("NewVirtualFileSystem changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);
  void addVirtualFileListener(VirtualFileListener listener, com.intellij.openapi.Disposable parentDisposable);
  /** The protocol part of a URL ("jar" of "jar://..."), or null when there is none. */
  static String extractProtocol(String url) {
    final int index = url.indexOf("://");
    return index < 0 ? null : url.substring(0, index);
  }
  static String constructUrl(String protocol, String path) { return protocol + "://" + path; }
}
