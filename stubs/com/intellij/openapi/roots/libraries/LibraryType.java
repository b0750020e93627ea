// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryType.
package com.intellij.openapi.roots.libraries;

public abstract class LibraryType<P> {
  public static final com.intellij.openapi.extensions.ExtensionPointName<LibraryType<?>> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.library.type");
  private final LibraryKind<P> myKind;

  protected LibraryType(LibraryKind<P> libraryKind) {
    myKind = libraryKind;
  }

  public LibraryKind<P> getKind() {
    return myKind;
  }

  public abstract String getCreateActionName();

  public abstract NewLibraryConfiguration createNewLibrary(javax.swing.JComponent parentComponent, com.intellij.openapi.vfs.VirtualFile contextDirectory,
                                                           com.intellij.openapi.project.Project project);

  public abstract P createDefaultProperties();

  public abstract com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor createPropertiesEditor(
    com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent<P> editorComponent);

  public com.intellij.openapi.roots.libraries.ui.LibraryRootsComponentDescriptor createLibraryRootsComponentDescriptor() {
    return null;
  }

  public javax.swing.Icon getIcon() {
    return null;
  }

  public com.intellij.openapi.roots.OrderRootType[] getExternalRootTypes() {
    return new com.intellij.openapi.roots.OrderRootType[0];
  }

  public com.intellij.openapi.roots.OrderRootType[] getAdditionalRootTypes() {
    return new com.intellij.openapi.roots.OrderRootType[0];
  }
}
