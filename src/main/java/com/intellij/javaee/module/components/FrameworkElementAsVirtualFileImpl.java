/*
 * Represents a framework element, identified by facet, element type and element name, as a
 * VirtualFile in FrameworkVirtualFileSystem. Its path comes from that file system, built from the
 * facet pointer plus the type and name. equals and hashCode use the facet pointer id, the type and
 * the name. The file reports no parent and no children, is always valid, and has zero stamps, zero
 * length and empty contents. Subclasses supply the icon, which the nested presentation provider
 * shows, and the presentable name.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(provider= FrameworkElementAsVirtualFileImpl.MyPresentationProvider.class)
public abstract class FrameworkElementAsVirtualFileImpl<T extends Facet> extends VirtualFile {
  private final FacetPointer<T> myFacetPointer;
  /**
   * Can be changed through setElementName. Because the name feeds equals, hashCode, getPath and
   * getName, renaming changes the file's identity, so an instance must not be renamed while it
   * sits in a hash-based collection.
   */
  private String myElementName;
  protected final String myElementType;

  public static class MyPresentationProvider extends PresentationProvider<FrameworkElementAsVirtualFileImpl> {
    public Icon getIcon(FrameworkElementAsVirtualFileImpl o) {
      return o.getIcon();
    }
  }

  protected FrameworkElementAsVirtualFileImpl(FacetPointer<T> facetPointer, final String elementType, final String elementName) {
    myElementType = elementType;
    myFacetPointer = facetPointer;
    myElementName = elementName;
  }

  protected abstract Icon getIcon();

  public abstract String getPresentableName();

  public FacetPointer<T> getFacetPointer(){
    return myFacetPointer;
  }

  public String getPath() {
    return getPath(myFacetPointer, myElementType, myElementName);
  }

  /**
   * Builds the same kind of path from a live facet, using the id that FacetPointersManager
   * constructs for it, for callers that have no pointer.
   */
  public static String getPath(Facet facet, String elementType, String elementName){
    return FrameworkVirtualFileSystem.getPath(facet.getModule().getProject(), FacetPointersManager.constructId(facet),
                                              elementType, elementName);
  }

  public static String getPath(FacetPointer<? extends Facet> facetPointer, String elementType, String elementName) {
    return FrameworkVirtualFileSystem.getPath(facetPointer, elementType, elementName);
  }

  public String getElementName() {
    return myElementName;
  }

  public String getModuleName() {
    return myFacetPointer.getModuleName();
  }

  public String getFacetName(){
    return myFacetPointer.getFacetName();
  }

  @Nullable
  public T findFacet(){
    return myFacetPointer.getFacet();
  }

  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final FrameworkElementAsVirtualFileImpl that = (FrameworkElementAsVirtualFileImpl)o;

    // Dereferences the element name and type directly, so both must be non-null for equals and
    // hashCode to work.
    if (!myElementName.equals(that.myElementName)) return false;
    if (!myElementType.equals(that.myElementType)) return false;
    if (!myFacetPointer.getId().equals(that.myFacetPointer.getId())) return false;

    return true;
  }

  public int hashCode() {
    int result = myFacetPointer.getId().hashCode();
    result = 31 * result + myElementName.hashCode();
    result = 31 * result + myElementType.hashCode();
    return result;
  }

  @NotNull
  public FrameworkVirtualFileSystem getFileSystem() {
    final FrameworkVirtualFileSystem j2EEInstance = FrameworkVirtualFileSystem.getJ2EEInstance();
    if (j2EEInstance == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/javaee/module/components/FrameworkElementAsVirtualFileImpl.getFileSystem must not return null");
    }
    return j2EEInstance;
  }

  public void setElementName(final String elementName) {
    myElementName = elementName;
  }

  public boolean isWritable() {
    return true;
  }

  public boolean isDirectory() {
    return false;
  }

  /**
   * Each element is a standalone entry with no parent and no children.
   */
  public VirtualFile getParent() {
    return null;
  }

  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  /**
   * Returns null instead of a stream, and contentsToByteArray returns an empty array, so readers
   * must handle a file with no content.
   */
  public InputStream getInputStream() throws IOException {
    return null;
  }

  @NotNull
  public OutputStream getOutputStream(final Object requestor, final long newModificationStamp, final long newTimeStamp)
    throws IOException {
    // Writing content always throws UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  @NotNull
  public byte[] contentsToByteArray() throws IOException {
    byte[] byteArray = ArrayUtil.EMPTY_BYTE_ARRAY;
    if (byteArray == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/javaee/module/components/FrameworkElementAsVirtualFileImpl.contentsToByteArray must not return null");
    }
    return byteArray;
  }

  public long getModificationStamp() {
    return 0;
  }

  public long getTimeStamp() {
    return 0;
  }

  public long getLength() {
    return 0;
  }

  /**
   * Does nothing, and postRunnable is never run.
   */
  public void refresh(final boolean asynchronous, final boolean recursive, final Runnable postRunnable) {
  }

  @NotNull
  public String getName() {
    // The file name is the element name; a null name throws IllegalStateException here.
    final String elementName = getElementName();
    if (elementName == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/javaee/module/components/FrameworkElementAsVirtualFileImpl.getName must not return null");
    }
    return elementName;
  }

  public boolean isValid() {
    return true;
  }

}
