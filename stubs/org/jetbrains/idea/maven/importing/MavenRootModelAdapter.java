// Stand-in for the host IDE (not rebuilt): org.jetbrains.idea.maven.importing.MavenRootModelAdapter.
package org.jetbrains.idea.maven.importing;

/**
 * An interface here, whereas IntelliJ's MavenRootModelAdapter is a class.
 */
public interface MavenRootModelAdapter {
  com.intellij.openapi.roots.ModifiableRootModel getRootModel();

  com.intellij.openapi.module.Module getModule();

  void setLanguageLevel(com.intellij.pom.java.LanguageLevel level);

  com.intellij.openapi.roots.libraries.Library findLibrary(org.jetbrains.idea.maven.model.MavenArtifact artifact);

  com.intellij.openapi.module.Module findModuleByName(String moduleName);
}
