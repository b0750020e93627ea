// Stand-in for the host IDE (not rebuilt): com.intellij.spring.SpringBeansExtensions.
package com.intellij.spring;

/**
 * Adds namespaces to Spring XML files.
 */
public interface SpringBeansExtensions {
  void registerExtentions(SpringDomFileDescription description);
}
