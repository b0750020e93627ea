// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileUrlChangeAdapter.
package com.intellij.openapi.vfs;

public abstract class VirtualFileUrlChangeAdapter extends VirtualFileAdapter {
  /** A file or directory now has another URL (it was moved or renamed). */
  protected abstract void fileUrlChanged(String oldUrl, String newUrl);
  public void fileMoved(VirtualFileMoveEvent event) { fileUrlChanged(event.getOldParent().getUrl() + "/" + event.getFileName(), event.getNewParent().getUrl() + "/" + event.getFileName()); }
  public void propertyChanged(VirtualFilePropertyEvent event) { VirtualFile parent = event.getParent(); if (VirtualFile.PROP_NAME.equals(event.getPropertyName()) && parent != null) fileUrlChanged(parent.getUrl() + "/" + event.getOldValue(), parent.getUrl() + "/" + event.getNewValue()); }
}
