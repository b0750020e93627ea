// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.Library.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.roots.OrderRootType;

/**
 * A named set of roots (jars, folders) by kind.
 */
public interface Library extends com.intellij.openapi.Disposable {
  String getName();

  String[] getUrls(OrderRootType rootType);

  ModifiableModel getModifiableModel();

  interface ModifiableModel {
    void setName(String name);

    void addRoot(String url, OrderRootType rootType);

    void removeRoot(String url, OrderRootType rootType);

    void commit();
  }
  /**
   * Always empty; IntelliJ resolves the roots to files.
   */
  default com.intellij.openapi.vfs.VirtualFile[] getFiles(com.intellij.openapi.roots.OrderRootType rootType) { return new com.intellij.openapi.vfs.VirtualFile[0]; }
}
