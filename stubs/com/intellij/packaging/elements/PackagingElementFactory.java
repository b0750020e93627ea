// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.elements.PackagingElementFactory.
package com.intellij.packaging.elements;

public interface PackagingElementFactory {
  default com.intellij.packaging.elements.ArtifactRootElement<?> createArtifactRootElement() { return new com.intellij.packaging.impl.elements.ArtifactRootElementImpl(); }
  /**
   * A new factory per call here; IntelliJ returns one shared service.
   */
  static com.intellij.packaging.elements.PackagingElementFactory getInstance() { return new PackagingElementFactory() { }; }
  default com.intellij.packaging.elements.CompositePackagingElement<?> createArchive(final java.lang.String name) {
    return new com.intellij.packaging.impl.elements.ArchivePackagingElement() {
      private final java.util.List<PackagingElement<?>> myChildren = new java.util.ArrayList<PackagingElement<?>>();
      // The type is null here and in every element below; IntelliJ's elements have a type.
      public PackagingElementType getType() { return null; }
      public String getName() { return name; }
      public java.util.List<PackagingElement<?>> getChildren() { return myChildren; }
    };
  }
  /** The directory at the relative path (a/b/c) under the parent, made where missing. */
  default CompositePackagingElement<?> getOrCreateDirectory(CompositePackagingElement<?> parent, String relativePath) {
    for (String name : relativePath.split("/")) {
      if (name.isEmpty()) continue;
      CompositePackagingElement<?> child = null;
      for (PackagingElement<?> element : parent.getChildren()) {
        if (element instanceof com.intellij.packaging.impl.elements.DirectoryPackagingElement && name.equals(((CompositePackagingElement<?>)element).getName())) {
          child = (CompositePackagingElement<?>)element;
          break;
        }
      }
      parent = child != null ? child : parent.addOrFindChild(createDirectory(name));
    }
    return parent;
  }
  default PackagingElement<?> createModuleOutput(final com.intellij.openapi.module.Module module) {
    return new com.intellij.packaging.impl.elements.ModuleOutputPackagingElement() {
      public PackagingElementType getType() { return null; }
      public com.intellij.openapi.module.Module findModule(PackagingElementResolvingContext context) { return module; }
    };
  }
  default CompositePackagingElement<?> createDirectory(final String name) {
    return new com.intellij.packaging.impl.elements.DirectoryPackagingElement() {
      private final java.util.List<PackagingElement<?>> myChildren = new java.util.ArrayList<PackagingElement<?>>();
      public PackagingElementType getType() { return null; }
      public String getName() { return name; }
      public java.util.List<PackagingElement<?>> getChildren() { return myChildren; }
    };
  }
  /** A copy of the directory's contents, inside the directories of the relative output path (a/b/c). */
  default PackagingElement<?> createDirectoryCopyWithParentDirectories(final String filePath, String relativeOutputPath) {
    return createParentDirectories(relativeOutputPath, new com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement() {
      public PackagingElementType getType() { return null; }
      public String getFilePath() { return filePath; }
    });
  }
  /** A copy of the file (under the output name, or its own when null), inside the directories of the relative output path (a/b/c). */
  default PackagingElement<?> createFileCopyWithParentDirectories(final String filePath, String relativeOutputPath, final String outputFileName) {
    return createParentDirectories(relativeOutputPath, new com.intellij.packaging.impl.elements.FileCopyPackagingElement() {
      public PackagingElementType getType() { return null; }
      public String getFilePath() { return filePath; }
      public String getOutputFileName() { return outputFileName != null ? outputFileName : com.intellij.util.PathUtil.getFileName(filePath); }
    });
  }
  /** The element inside the directories of the relative path (a/b/c): the outermost directory, or the element itself for an empty path. */
  private PackagingElement<?> createParentDirectories(String relativePath, PackagingElement<?> element) {
    final String[] names = relativePath.split("/");
    for (int i = names.length - 1; i >= 0; i--) {
      if (names[i].isEmpty()) continue;
      final CompositePackagingElement<?> directory = createDirectory(names[i]);
      directory.addOrFindChild(element);
      element = directory;
    }
    return element;
  }
  /** An element including the artifact the pointer names. */
  default PackagingElement<?> createArtifactElement(com.intellij.packaging.artifacts.ArtifactPointer pointer, com.intellij.openapi.project.Project project) {
    // The project is ignored here; IntelliJ builds the pointer through it.
    return new com.intellij.packaging.impl.elements.ArtifactPackagingElement(pointer.getArtifactName());
  }
  default PackagingElement<?> createArtifactElement(com.intellij.packaging.artifacts.Artifact artifact, com.intellij.openapi.project.Project project) {
    return new com.intellij.packaging.impl.elements.ArtifactPackagingElement(artifact.getName());
  }
  /** A copy of each class root of the library: of the jar for a jar root ("jar://path!/"), of the directory's contents for a directory. */
  default java.util.List<? extends PackagingElement<?>> createLibraryElements(com.intellij.openapi.roots.libraries.Library library) {
    final java.util.List<PackagingElement<?>> elements = new java.util.ArrayList<PackagingElement<?>>();
    for (String url : library.getUrls(com.intellij.openapi.roots.OrderRootType.CLASSES)) {
      final String path = com.intellij.util.PathUtil.toPresentableUrl(url);
      elements.add(path.endsWith("!/") ? createFileCopyWithParentDirectories(path.substring(0, path.length() - 2), "", null) : createDirectoryCopyWithParentDirectories(path, ""));
    }
    return elements;
  }
}
