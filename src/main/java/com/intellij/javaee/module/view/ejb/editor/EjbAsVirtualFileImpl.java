package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The one in-memory file per EnterpriseBean model element (the same element always gives the same file). It
 * has no content and no parent; editors look at the element it stands for.
 */
public class EjbAsVirtualFileImpl extends VirtualFile implements EjbAsVirtualFile {
  private static final Map<EnterpriseBean, EjbAsVirtualFileImpl> ourFiles = new WeakHashMap<EnterpriseBean, EjbAsVirtualFileImpl>();

  private final EnterpriseBean myElement;
  private final String myName;

  private EjbAsVirtualFileImpl(EnterpriseBean element) {
    myElement = element;
    final String name = element.getEjbName().getValue();
    myName = name == null ? "" : name;
  }

  public static synchronized VirtualFile findFile(EnterpriseBean element) {
    EjbAsVirtualFileImpl file = ourFiles.get(element);
    if (file == null) {
      file = new EjbAsVirtualFileImpl(element);
      ourFiles.put(element, file);
    }
    return file;
  }

  @Nullable
  public EnterpriseBean findElement(Project project) {
    return myElement.isValid() ? myElement : null;
  }

  public String getName() { return myName; }
  public String getPath() { return myName; }
  public String getUrl() { return "ejb://" + myName; }
  public boolean isDirectory() { return false; }
  public VirtualFile[] getChildren() { return EMPTY_ARRAY; }
  public VirtualFileSystem getFileSystem() { return null; }
  public boolean isWritable() { return true; }
  public boolean isValid() { return myElement.isValid(); }
  public VirtualFile getParent() { return null; }
  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    throw new IOException("no content: " + myName);
  }
  public byte[] contentsToByteArray() { return new byte[0]; }
  public long getTimeStamp() { return 0; }
  public long getLength() { return 0; }
  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
    if (postRunnable != null) postRunnable.run();
  }
  public InputStream getInputStream() { return new ByteArrayInputStream(new byte[0]); }
}
