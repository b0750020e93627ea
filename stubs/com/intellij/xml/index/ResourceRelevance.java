// Stand-in for the host IDE (not rebuilt): com.intellij.xml.index.ResourceRelevance.
package com.intellij.xml.index;

public interface ResourceRelevance {
}
