// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFile.
package com.intellij.openapi.vfs;

public abstract class VirtualFile {
  public abstract String getName();
  public abstract String getPath();
  public abstract boolean isDirectory();
  public abstract VirtualFile[] getChildren();
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  public static final String PROP_NAME = "name";
  public static final String PROP_WRITABLE = "writable";
  public abstract VirtualFileSystem getFileSystem();
  /** Makes a sub-folder; the stand-in files are read-only. */
  public VirtualFile createChildDirectory(Object requestor, String name) throws java.io.IOException { throw new java.io.IOException("Cannot create " + name + " in " + getPath()); }
  public abstract boolean isWritable();
  public abstract boolean isValid();
  public abstract VirtualFile getParent();
  public abstract java.io.OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws java.io.IOException;
  public abstract byte[] contentsToByteArray() throws java.io.IOException;
  public abstract long getTimeStamp();
  public abstract long getLength();
  public abstract void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable);
  public void refresh(boolean asynchronous, boolean recursive) { refresh(asynchronous, recursive, null); }
  public boolean exists() { return isValid(); }
  public abstract java.io.InputStream getInputStream() throws java.io.IOException;
  /**
   * Always 0 here, while the host's stamp changes with each edit.
   */
  public long getModificationStamp() { return 0; }
  public String getUrl() { return getFileSystem().getProtocol() + "://" + getPath(); }
  public String getPresentableUrl() { return getPath(); }
  public String getPresentableName() { return getName(); }
  public String getExtension() { String name = getName(); int i = name.lastIndexOf('.'); return i < 0 ? null : name.substring(i + 1); }
  public String getNameWithoutExtension() { String name = getName(); int i = name.lastIndexOf('.'); return i < 0 ? name : name.substring(0, i); }
  public com.intellij.openapi.fileTypes.FileType getFileType() { return com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getFileTypeByFile(this); }
  public VirtualFile findChild(String name) { VirtualFile[] children = getChildren(); if (children != null) for (VirtualFile child : children) if (child.getName().equals(name)) return child; return null; }
  public VirtualFile findFileByRelativePath(String relPath) { VirtualFile file = this; for (String part : relPath.split("/")) { if (file == null) return null; if (part.isEmpty() || ".".equals(part)) continue; file = "..".equals(part) ? file.getParent() : file.findChild(part); } return file; }
  /**
   * Throws here unless a subclass overrides it; the host deletes through the file system.
   */
  public void delete(Object requestor) throws java.io.IOException { throw new java.io.IOException("read-only: " + getPath()); }
  public String toString() { return "VirtualFile: " + getPresentableUrl(); }

  /**
   * Throws here too; the host creates the file through its file system.
   */
  public VirtualFile createChildData(Object requestor, String name) throws java.io.IOException { throw new java.io.IOException("read-only: " + getPath()); }
}
