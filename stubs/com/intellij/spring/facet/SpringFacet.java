// Stand-in for the host IDE (not rebuilt): com.intellij.spring.facet.SpringFacet.
package com.intellij.spring.facet;

public interface SpringFacet {

  /** No module of the stand-in's empty project has the facet. */
  static SpringFacet getInstance(com.intellij.openapi.module.Module module) { return com.intellij.openapi.components.impl.EmptyServices.create(SpringFacet.class); }
}
