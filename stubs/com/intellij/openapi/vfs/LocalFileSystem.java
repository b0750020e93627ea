// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.LocalFileSystem.
package com.intellij.openapi.vfs;

public abstract class LocalFileSystem extends VirtualFileSystem {
  public String getProtocol() {
    return "file";
  }

  public VirtualFile findFileByIoFile(java.io.File file) {
    return findFileByPath(file.getAbsolutePath().replace(java.io.File.separatorChar, '/'));
  }

  public VirtualFile refreshAndFindFileByIoFile(java.io.File file) {
    return refreshAndFindFileByPath(file.getAbsolutePath().replace(java.io.File.separatorChar, '/'));
  }
  /**
   * Does nothing here, while the host rescans the disk.
   */
  public void refresh(boolean asynchronous) {
  }

  /**
   * Each call here gives a new instance, while the host hands out one shared instance.
   */
  public static LocalFileSystem getInstance() {
    return new LocalFileSystem() {
    };
  }
  /** The file or folder at the path on disk; null when there is none. */
  public VirtualFile findFileByPath(String path) {
    // Each lookup makes a fresh IoFile, unlike the host, which keeps its file instances cached, so
    // compare files with equals.
    final java.io.File file = new java.io.File(path);
    return file.exists() ? new IoFile(this, file.getAbsoluteFile()) : null;
  }
  public VirtualFile refreshAndFindFileByPath(String path) {
    return findFileByPath(path);
  }

  /** A file or folder on disk. */
  private static class IoFile extends VirtualFile {
    private final LocalFileSystem myFileSystem;
    private final java.io.File myFile;

    IoFile(LocalFileSystem fileSystem, java.io.File file) {
      myFileSystem = fileSystem;
      myFile = file;
    }

    public String getName() { return myFile.getName(); }
    public String getPath() { return myFile.getPath().replace(java.io.File.separatorChar, '/'); }
    public boolean isDirectory() { return myFile.isDirectory(); }
    public VirtualFile[] getChildren() {
      final java.io.File[] files = myFile.listFiles();
      if (files == null) return EMPTY_ARRAY;
      final VirtualFile[] children = new VirtualFile[files.length];
      for (int i = 0; i < files.length; i++) children[i] = new IoFile(myFileSystem, files[i]);
      return children;
    }
    public VirtualFileSystem getFileSystem() { return myFileSystem; }
    public boolean isWritable() { return myFile.canWrite(); }
    public boolean isValid() { return myFile.exists(); }
    public VirtualFile getParent() { final java.io.File parent = myFile.getParentFile(); return parent == null ? null : new IoFile(myFileSystem, parent); }
    public java.io.OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws java.io.IOException { return new java.io.FileOutputStream(myFile); }
    public byte[] contentsToByteArray() throws java.io.IOException { return java.nio.file.Files.readAllBytes(myFile.toPath()); }
    public long getTimeStamp() { return myFile.lastModified(); }
    public long getLength() { return myFile.length(); }
    /**
     * Only runs the callback; nothing is reread from disk.
     */
    public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) { if (postRunnable != null) postRunnable.run(); }
    public java.io.InputStream getInputStream() throws java.io.IOException { return new java.io.FileInputStream(myFile); }
    public VirtualFile createChildData(Object requestor, String name) throws java.io.IOException {
      final java.io.File child = new java.io.File(myFile, name);
      if (!child.createNewFile()) throw new java.io.IOException("Cannot create " + child);
      return new IoFile(myFileSystem, child);
    }
    public VirtualFile createChildDirectory(Object requestor, String name) throws java.io.IOException {
      final java.io.File child = new java.io.File(myFile, name);
      if (!child.mkdir()) throw new java.io.IOException("Cannot create " + child);
      return new IoFile(myFileSystem, child);
    }
    public void delete(Object requestor) throws java.io.IOException { java.nio.file.Files.delete(myFile.toPath()); }
    public boolean equals(Object o) { return o instanceof IoFile && myFile.equals(((IoFile)o).myFile); }
    public int hashCode() { return myFile.hashCode(); }
  }
}
