// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetModificationTrackingService.
package com.intellij.facet;

public interface FacetModificationTrackingService {
  static FacetModificationTrackingService getInstance(Object facet) { return new FacetModificationTrackingService() { }; }
  /**
   * No tracker and no counting here, unlike the IDE.
   */
  default com.intellij.openapi.util.ModificationTracker getFacetModificationTracker(Object facet) { return null; }
  default void incFacetModificationTracker(Object facet) { }
}
