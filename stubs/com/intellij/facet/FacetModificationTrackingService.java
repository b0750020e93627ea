// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetModificationTrackingService.
package com.intellij.facet;

public interface FacetModificationTrackingService {
}
