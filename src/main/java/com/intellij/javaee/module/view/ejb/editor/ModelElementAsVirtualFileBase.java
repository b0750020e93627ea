/*
 * Gives the per-element files a common VirtualFile behaviour: no content, no parent, no children,
 * never a directory. The file's validity follows the model element's validity. Subclasses reach
 * the element through getValidElement, which returns null once the element is invalid, so callers
 * must check for null.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An in-memory file standing for one model element. It has no content and no parent; editors look at the element it stands for.
 */
abstract class ModelElementAsVirtualFileBase<T extends CommonModelElement> extends VirtualFile {
  protected final T myElement;
  private final String myName;
  private final String myProtocol;

  protected ModelElementAsVirtualFileBase(T element, String name, String protocol) {
    myElement = element;
    // A null name becomes empty, so getName, getPath and getUrl never return null.
    myName = name == null ? "" : name;
    myProtocol = protocol;
  }

  protected T getValidElement() {
    return myElement.isValid() ? myElement : null;
  }

  public String getName() { return myName; }
  public String getPath() { return myName; }
  public String getUrl() { return myProtocol + "://" + myName; }
  public boolean isDirectory() { return false; }
  public VirtualFile[] getChildren() { return EMPTY_ARRAY; }
  public VirtualFileSystem getFileSystem() { return null; }
  public boolean isWritable() { return true; }
  public boolean isValid() { return myElement.isValid(); }
  public VirtualFile getParent() { return null; }
  /**
   * The file has no content that can be written, so every call throws an IOException that names
   * the file.
   */
  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    throw new IOException("no content: " + myName);
  }
  public byte[] contentsToByteArray() { return new byte[0]; }
  public long getTimeStamp() { return 0; }
  public long getLength() { return 0; }
  /**
   * There is nothing to reload, so refresh only runs the callback, synchronously and at once,
   * whatever the asynchronous and recursive flags say.
   */
  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
    if (postRunnable != null) postRunnable.run();
  }
  public InputStream getInputStream() { return new ByteArrayInputStream(new byte[0]); }
}
