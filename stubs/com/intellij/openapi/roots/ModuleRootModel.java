// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModuleRootModel.
package com.intellij.openapi.roots;

public interface ModuleRootModel {
  default String[] getContentRootUrls() { return new String[0]; }
  default com.intellij.openapi.vfs.VirtualFile[] getContentRoots() { return new com.intellij.openapi.vfs.VirtualFile[0]; }
  default com.intellij.openapi.vfs.VirtualFile[] getSourceRoots() { return new com.intellij.openapi.vfs.VirtualFile[0]; }

  default OrderEntry[] getOrderEntries() { return new OrderEntry[0]; }
  default OrderEnumerator orderEntries() { return new OrderEnumerator(getOrderEntries()); }
  /**
   * Null unless overridden, so getProject also gives null; the IDE gives the owning module.
   */
  default com.intellij.openapi.module.Module getModule() { return null; }
  default com.intellij.openapi.project.Project getProject() { final com.intellij.openapi.module.Module module = getModule(); return module == null ? null : module.getProject(); }
  default com.intellij.openapi.projectRoots.Sdk getSdk() { return null; }
}
