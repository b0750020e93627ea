// Stand-in for the host IDE (not rebuilt): com.intellij.xml.index.XmlNamespaceIndex.
package com.intellij.xml.index;

public interface XmlNamespaceIndex {
  /** The stand-in has no namespace index. */
  static java.util.List<IndexedRelevantResource<String, String>> getAllResources(com.intellij.openapi.module.Module module) {
    return java.util.Collections.emptyList();
  }
}
