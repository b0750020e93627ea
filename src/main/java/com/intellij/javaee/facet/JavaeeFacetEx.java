/*
 * Lets shared facet code reach a facet's common part and its change hook.
 */
package com.intellij.javaee.facet;

public interface JavaeeFacetEx {
  JavaeeFacetCommonPart getCommonPart();

  void onFacetChanged();
}
