// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.library.ui.JSScriptingContextProvider.
package com.intellij.lang.javascript.library.ui;

public class JSScriptingContextProvider {
  public String getLibraryTypeName(com.intellij.openapi.roots.OrderRootType rootType) {
    return rootType == com.intellij.openapi.roots.OrderRootType.CLASSES ? "Release" : "Debug";
  }

  public boolean acceptsExtension(String extension) {
    return "js".equalsIgnoreCase(extension);
  }

  /** A file is compact (minified) when its name says so. */
  public boolean isCompact(com.intellij.openapi.vfs.VirtualFile file) {
    return file.getName().contains(".min.");
  }

  /** The stand-in knows no frameworks. */
  public com.intellij.webcore.ScriptingFrameworkDescriptor detectFramework(com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  public String getDefaultDocUrl(com.intellij.webcore.ScriptingFrameworkDescriptor framework) {
    return null;
  }

  public String getOfflineDocUrl(String baseUrl) {
    return null;
  }

  public com.intellij.openapi.vfs.VirtualFile downloadOfflineDoc(com.intellij.openapi.project.Project project, String url, javax.swing.JComponent parent) {
    // Returns null without downloading; the real provider fetches the documentation at the URL.
    return null;
  }

  public com.intellij.openapi.roots.libraries.LibraryType<?> getLibraryType() {
    return com.intellij.lang.javascript.library.JSLibraryType.getInstance();
  }
}
