// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElementFactory.
package com.intellij.packaging.elements;

public interface PackagingElementFactory {
  default com.intellij.packaging.elements.ArtifactRootElement<?> createArtifactRootElement() { return null; }
  static com.intellij.packaging.elements.PackagingElementFactory getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(PackagingElementFactory.class); }
  default com.intellij.packaging.elements.CompositePackagingElement<?> createArchive(java.lang.String p0) { return null; }
  default CompositePackagingElement<?> getOrCreateDirectory(CompositePackagingElement<?> parent, String relativePath) { return parent; }
  default PackagingElement<?> createModuleOutput(com.intellij.openapi.module.Module module) { return null; }
  default CompositePackagingElement<?> createDirectory(String name) { return null; }
  default PackagingElement<?> createDirectoryCopyWithParentDirectories(String filePath, String relativeOutputPath) { return null; }
  default PackagingElement<?> createFileCopyWithParentDirectories(String filePath, String relativeOutputPath, String outputFileName) { return null; }
  default PackagingElement<?> createArtifactElement(com.intellij.packaging.artifacts.ArtifactPointer pointer, com.intellij.openapi.project.Project project) { return null; }
  default PackagingElement<?> createArtifactElement(com.intellij.packaging.artifacts.Artifact artifact, com.intellij.openapi.project.Project project) { return null; }
  default java.util.List<? extends PackagingElement<?>> createLibraryElements(com.intellij.openapi.roots.libraries.Library library) { return java.util.Collections.emptyList(); }
}
