// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.MergedObject.
package com.intellij.util.xml;

public interface MergedObject<V> {
  java.util.List<V> getImplementations();
}
