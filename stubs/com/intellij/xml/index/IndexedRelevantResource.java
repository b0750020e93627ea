// Stand-in for the host IDE (not rebuilt): com.intellij.xml.index.IndexedRelevantResource.
package com.intellij.xml.index;

public interface IndexedRelevantResource<T, U> {
}
