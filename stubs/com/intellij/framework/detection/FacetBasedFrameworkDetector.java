// Stand-in for the host IDE (not rebuilt): com.intellij.framework.detection.FacetBasedFrameworkDetector.
package com.intellij.framework.detection;

public class FacetBasedFrameworkDetector<T, U> extends FrameworkDetector {
  private final String myDetectorId;

  public FacetBasedFrameworkDetector() { this(null); }

  public FacetBasedFrameworkDetector(String detectorId) { myDetectorId = detectorId; }

  public String getDetectorId() { return myDetectorId; }
  /**
   * These give null here, where the IDE's detector leaves them abstract for each subclass.
   */
  public com.intellij.openapi.fileTypes.FileType getFileType() { return null; }
  public com.intellij.patterns.ElementPattern<com.intellij.util.indexing.FileContent> createSuitableFilePattern() { return null; }
  public com.intellij.facet.FacetType<T, U> getFacetType() { return null; }
}
