// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ConversionContext.
package com.intellij.conversion;

public interface ConversionContext {
  java.io.File getProjectBaseDir();
  /** The path with $PROJECT_DIR$ replaced by the project directory. */
  String expandPath(String path);
  String collapsePath(String path);
  /** The settings of the named module, or null when there is no such module. */
  ModuleSettings getModuleSettings(String moduleName);
  /** The project's libraries by name (each a library element), for library links in packaging. */
  java.util.Collection<org.jdom.Element> getProjectLibrariesElements();
  /** The folder the project's artifacts are saved to (one file per artifact in a directory-based project). */
  void saveArtifacts(java.util.Collection<? extends org.jdom.Element> artifactElements) throws CannotConvertException;
}
