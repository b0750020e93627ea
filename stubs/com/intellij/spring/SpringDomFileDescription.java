// Stand-in for the host IDE (not rebuilt): com.intellij.spring.SpringDomFileDescription.
package com.intellij.spring;

public interface SpringDomFileDescription {
  void registerNamespacePolicy(String namespaceKey, String... namespaces);
}
