/*
 * Implementations hand their bundled schemas and DTDs to the given registrar.
 */
package com.intellij.javaee;

public interface StandardResourceProvider {
  void registerResources(ResourceRegistrar registrar);
}
