// Stand-in for the host IDE (not rebuilt): com.intellij.framework.detection.FacetBasedFrameworkDetector.
package com.intellij.framework.detection;

public class FacetBasedFrameworkDetector<T, U> {
}
