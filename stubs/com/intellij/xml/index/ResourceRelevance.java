// Stand-in for the host IDE (not rebuilt): com.intellij.xml.index.ResourceRelevance.
package com.intellij.xml.index;

/** Where an indexed resource was found, from the least to the most relevant. */
public enum ResourceRelevance {
  NONE, STANDARD, LIBRARY, SOURCE, MAPPED
}
