// Stand-in for the host IDE (not rebuilt): com.intellij.xml.index.XmlIndex.
package com.intellij.xml.index;

/** An index over XML files keyed by strings (e.g. a namespace URI). */
public abstract class XmlIndex<T> extends com.intellij.util.indexing.FileBasedIndexExtension<String, T> {
  public com.intellij.util.io.KeyDescriptor<String> getKeyDescriptor() {
    return new com.intellij.util.io.EnumeratorStringDescriptor();
  }

  public boolean dependsOnFileContent() {
    return true;
  }
}
