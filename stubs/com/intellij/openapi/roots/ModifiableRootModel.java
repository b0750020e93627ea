// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModifiableRootModel.
package com.intellij.openapi.roots;

public interface ModifiableRootModel extends ModuleRootModel {
  default java.lang.String[] getSourceRootUrls() { return null; }
  default java.lang.String[] getSourceRootUrls(boolean p0) { return new String[0]; }
  default LibraryOrderEntry addLibraryEntry(com.intellij.openapi.roots.libraries.Library p0) { return null; }
  /**
   * Does nothing here; the IDE writes the changes to the module.
   */
  default void commit() { }
  default com.intellij.openapi.roots.OrderEntry[] getOrderEntries() { return null; }
}
