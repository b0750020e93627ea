package com.intellij.javaee;

import org.jetbrains.annotations.NonNls;

/**
 * Takes the schemas and DTDs a plug-in ships for standard namespaces and public URLs.
 */
public interface ResourceRegistrar {
  void addStdResource(@NonNls String resource, @NonNls String fileName);

  /**
   * See ResourceRegistrarImpl for how the file is looked up next to the class.
   */
  void addStdResource(@NonNls String resource, @NonNls String fileName, Class klass);

  void addStdResource(@NonNls String resource, @NonNls String version, @NonNls String fileName, Class klass);

  /**
   * Ignored URLs are only recorded; see ResourceRegistrarImpl.isIgnored.
   */
  void addIgnoredResource(@NonNls String url);
}
