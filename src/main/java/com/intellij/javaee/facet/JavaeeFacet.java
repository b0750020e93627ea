/*
 * Common view of a Java EE facet: its type, name, module, configuration, descriptor files, covered
 * roots and a modification tracker. Change listeners are added and removed through the facet, and
 * as a UserDataHolder it carries arbitrary keyed data.
 */
package com.intellij.javaee.facet;

public interface JavaeeFacet extends com.intellij.openapi.util.UserDataHolder {
  com.intellij.facet.FacetTypeId getTypeId();
  JavaeeFacetConfiguration getConfiguration();
  com.intellij.util.descriptors.ConfigFileContainer getDescriptorsContainer();
  com.intellij.openapi.util.ModificationTracker getModificationTracker();
  void addFacetListener(JavaeeFacetListener listener);
  void removeFacetListener(JavaeeFacetListener listener);
  @org.jetbrains.annotations.NotNull java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getFacetRoots();
  com.intellij.openapi.module.Module getModule();
  String getName();
  com.intellij.facet.FacetType getType();
  boolean isDisposed();
}
