// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.ArtifactUtil.
package com.intellij.packaging.impl.artifacts;

public class ArtifactUtil {
  /** The modules whose output elements the artifacts hold (substitutions included). */
  public static java.util.Set<com.intellij.openapi.module.Module> getModulesIncludedInArtifacts(java.util.List<? extends com.intellij.packaging.artifacts.Artifact> artifacts, com.intellij.openapi.project.Project project) {
    final java.util.Set<com.intellij.openapi.module.Module> modules = new java.util.LinkedHashSet<com.intellij.openapi.module.Module>();
    final com.intellij.packaging.elements.PackagingElementResolvingContext context = com.intellij.packaging.artifacts.ArtifactManager.getInstance(project).getResolvingContext();
    for (com.intellij.packaging.artifacts.Artifact artifact : artifacts) {
      final com.intellij.packaging.elements.CompositePackagingElement<?> root = artifact.getRootElement();
      if (root == null) continue;
      processElementsWithSubstitutions(root.getChildren(), context, artifact.getArtifactType(), PackagingElementPath.EMPTY, new PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>>() {
        public boolean process(com.intellij.packaging.elements.PackagingElement<?> element, PackagingElementPath path) {
          final com.intellij.openapi.module.Module module = element instanceof com.intellij.packaging.impl.elements.ModuleOutputPackagingElement ? ((com.intellij.packaging.impl.elements.ModuleOutputPackagingElement)element).findModule(context) : null;
          if (module != null) modules.add(module);
          return true;
        }
      });
    }
    return modules;
  }
  /** The source file that the artifact's layout copies to the output path (a/b/c): a directory copy's file under it, or a file copy's file. */
  public static com.intellij.openapi.vfs.VirtualFile findSourceFileByOutputPath(com.intellij.packaging.artifacts.Artifact artifact, String outputPath, com.intellij.packaging.elements.PackagingElementResolvingContext context) {
    final String path = outputPath.startsWith("/") ? outputPath.substring(1) : outputPath;
    final com.intellij.openapi.vfs.VirtualFile[] found = {null};
    final com.intellij.packaging.elements.CompositePackagingElement<?> root = artifact.getRootElement();
    if (root != null) processElementsWithSubstitutions(root.getChildren(), context, artifact.getArtifactType(), PackagingElementPath.EMPTY, new PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>>() {
      public boolean process(com.intellij.packaging.elements.PackagingElement<?> element, PackagingElementPath elementPath) {
        final String directory = elementPath.getPathString().isEmpty() ? "" : elementPath.getPathString().substring(1) + "/";
        if (!path.startsWith(directory)) return true;
        final String rest = path.substring(directory.length());
        if (element instanceof com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement) {
          final com.intellij.openapi.vfs.VirtualFile dir = ((com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement)element).findFile();
          found[0] = dir == null ? null : dir.findFileByRelativePath(rest);
        }
        else if (element instanceof com.intellij.packaging.impl.elements.FileCopyPackagingElement && rest.equals(((com.intellij.packaging.impl.elements.FileCopyPackagingElement)element).getOutputFileName())) {
          found[0] = ((com.intellij.packaging.impl.elements.FileCopyPackagingElement)element).findFile();
        }
        return found[0] == null;
      }
    });
    return found[0];
  }

  // ---- traversal of an artifact's layout

  public static <E> boolean processPackagingElements(com.intellij.packaging.artifacts.Artifact artifact, com.intellij.packaging.elements.PackagingElementType<E> type,
                                                     final com.intellij.util.Processor<? super E> processor, com.intellij.packaging.elements.PackagingElementResolvingContext context,
                                                     boolean processSubstitutions) {
    return processPackagingElements(artifact, type, new PackagingElementProcessor<E>() {
      public boolean process(E element, PackagingElementPath path) {
        return processor.process(element);
      }
    }, context, processSubstitutions);
  }

  public static <E> boolean processPackagingElements(com.intellij.packaging.artifacts.Artifact artifact, com.intellij.packaging.elements.PackagingElementType<E> type,
                                                     PackagingElementProcessor<? super E> processor, com.intellij.packaging.elements.PackagingElementResolvingContext context,
                                                     boolean processSubstitutions) {
    final com.intellij.packaging.elements.CompositePackagingElement<?> root = artifact.getRootElement();
    return root == null || processPackagingElements(root, type, processor, context, processSubstitutions, artifact.getArtifactType());
  }

  /** Visits the elements of the given type under the root (and inside complex elements when asked), with their paths. */
  public static <E> boolean processPackagingElements(com.intellij.packaging.elements.CompositePackagingElement<?> root, com.intellij.packaging.elements.PackagingElementType<E> type,
                                                     final PackagingElementProcessor<? super E> processor, com.intellij.packaging.elements.PackagingElementResolvingContext context,
                                                     final boolean processSubstitutions, com.intellij.packaging.artifacts.ArtifactType artifactType) {
    // The walk starts at the root's children with the root already on the path, so the root itself
    // never reaches the processor; the IDE's walk offers the root too.
    return processElementsWithSubstitutions(root.getChildren(), context, artifactType, PackagingElementPath.EMPTY.appendComposite(root), new PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>>() {
      public boolean shouldProcessSubstitution(com.intellij.packaging.elements.ComplexPackagingElement<?> element) {
        return processSubstitutions && processor.shouldProcessSubstitution(element);
      }

      @SuppressWarnings("unchecked")
      public boolean process(com.intellij.packaging.elements.PackagingElement<?> element, PackagingElementPath path) {
        return type == null || element.getType() != type || processor.process((E)element, path);
      }
    });
  }

  /** Visits the elements and, recursively, the children of composite elements and the substitutions of complex ones. */
  public static boolean processElementsWithSubstitutions(java.util.List<? extends com.intellij.packaging.elements.PackagingElement<?>> elements,
                                                         com.intellij.packaging.elements.PackagingElementResolvingContext context, com.intellij.packaging.artifacts.ArtifactType artifactType,
                                                         PackagingElementPath parentPath, PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>> processor) {
    for (com.intellij.packaging.elements.PackagingElement<?> element : elements) {
      if (element instanceof com.intellij.packaging.elements.ComplexPackagingElement<?>) {
        final com.intellij.packaging.elements.ComplexPackagingElement<?> complex = (com.intellij.packaging.elements.ComplexPackagingElement<?>)element;
        if (processor.shouldProcessSubstitution(complex)) {
          // The complex element itself goes to the processor, then its substitution at the same
          // parent path; the IDE's method gives only the substitution, on a path extended by the
          // complex element.
          if (!processor.process(element, parentPath)) return false;
          final java.util.List<? extends com.intellij.packaging.elements.PackagingElement<?>> substitution = complex.getSubstitution(context, artifactType);
          if (substitution != null && !processElementsWithSubstitutions(substitution, context, artifactType, parentPath, processor)) return false;
          continue;
        }
      }
      if (!processor.process(element, parentPath)) return false;
      // Descending into composite children makes this a whole-subtree walk; the IDE's method stays
      // on the given level and leaves descent to its callers.
      if (element instanceof com.intellij.packaging.elements.CompositePackagingElement<?>) {
        final com.intellij.packaging.elements.CompositePackagingElement<?> composite = (com.intellij.packaging.elements.CompositePackagingElement<?>)element;
        if (!processElementsWithSubstitutions(composite.getChildren(), context, artifactType, parentPath.appendComposite(composite), processor)) return false;
      }
    }
    return true;
  }

  /** Visits the children of the directory at the relative path (a/b/c) under the root. */
  public static boolean processDirectoryChildren(com.intellij.packaging.elements.CompositePackagingElement<?> root, PackagingElementPath pathToRoot, String relativePath,
                                                 com.intellij.packaging.elements.PackagingElementResolvingContext context, com.intellij.packaging.artifacts.ArtifactType artifactType,
                                                 PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>> processor) {
    com.intellij.packaging.elements.CompositePackagingElement<?> current = root;
    PackagingElementPath path = pathToRoot.appendComposite(root);
    for (String name : relativePath.split("/")) {
      if (name.isEmpty()) continue;
      com.intellij.packaging.elements.CompositePackagingElement<?> next = null;
      for (com.intellij.packaging.elements.PackagingElement<?> child : current.getChildren()) {
        if (child instanceof com.intellij.packaging.elements.CompositePackagingElement<?> && name.equals(((com.intellij.packaging.elements.CompositePackagingElement<?>)child).getName())) {
          next = (com.intellij.packaging.elements.CompositePackagingElement<?>)child;
          break;
        }
      }
      // Only the first child with each name is followed, and substitutions are not searched; the
      // IDE follows every matching directory, substituted ones included.
      if (next == null) return true;
      current = next;
      path = path.appendComposite(next);
    }
    return processElementsWithSubstitutions(current.getChildren(), context, artifactType, path, processor);
  }

  /** Visits the elements at the relative path (a/b/c) under the root. */
  public static boolean processElementsByRelativePath(com.intellij.packaging.elements.CompositePackagingElement<?> root, String relativePath,
                                                      com.intellij.packaging.elements.PackagingElementResolvingContext context, com.intellij.packaging.artifacts.ArtifactType artifactType,
                                                      PackagingElementPath parentPath, PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>> processor) {
    final String trimmed = relativePath.startsWith("/") ? relativePath.substring(1) : relativePath;
    final int slash = trimmed.lastIndexOf('/');
    final String directory = slash < 0 ? "" : trimmed.substring(0, slash);
    final String name = trimmed.substring(slash + 1);
    final java.util.List<com.intellij.packaging.elements.PackagingElement<?>> found = new java.util.ArrayList<com.intellij.packaging.elements.PackagingElement<?>>();
    processDirectoryChildren(root, parentPath, directory, context, artifactType, new PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>>() {
      public boolean process(com.intellij.packaging.elements.PackagingElement<?> element, PackagingElementPath path) {
        if (element instanceof com.intellij.packaging.elements.CompositePackagingElement<?> && name.equals(((com.intellij.packaging.elements.CompositePackagingElement<?>)element).getName())) found.add(element);
        else if (element instanceof com.intellij.packaging.impl.elements.FileCopyPackagingElement && name.equals(((com.intellij.packaging.impl.elements.FileCopyPackagingElement)element).getOutputFileName())) found.add(element);
        return true;
      }
    });
    for (com.intellij.packaging.elements.PackagingElement<?> element : found) {
      if (!processor.process(element, parentPath)) return false;
    }
    return true;
  }

  public static java.util.List<com.intellij.packaging.elements.PackagingElement<?>> findByRelativePath(com.intellij.packaging.elements.CompositePackagingElement<?> root, String relativePath,
                                                                                                     com.intellij.packaging.elements.PackagingElementResolvingContext context,
                                                                                                     com.intellij.packaging.artifacts.ArtifactType artifactType) {
    final java.util.List<com.intellij.packaging.elements.PackagingElement<?>> result = new java.util.ArrayList<com.intellij.packaging.elements.PackagingElement<?>>();
    processElementsByRelativePath(root, relativePath, context, artifactType, PackagingElementPath.EMPTY, new PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>>() {
      public boolean process(com.intellij.packaging.elements.PackagingElement<?> element, PackagingElementPath path) {
        result.add(element);
        return true;
      }
    });
    return result;
  }

  public static boolean isArchiveName(String name) {
    final String lower = name.toLowerCase();
    // Here five fixed extensions count, .zip among them; the IDE accepts any name ending in a dot,
    // one character and "ar", so .sar passes there and .zip does not.
    return lower.endsWith(".jar") || lower.endsWith(".war") || lower.endsWith(".ear") || lower.endsWith(".zip") || lower.endsWith(".rar");
  }

  /** A file name made from an artifact name: characters that are not allowed in file names become '_'. */
  public static String suggestArtifactFileName(String artifactName) {
    final StringBuilder builder = new StringBuilder();
    for (char c : artifactName.toCharArray()) {
      // Only letters, digits, '-' and '.' survive here, so "My App" gives "My_App"; the IDE keeps
      // spaces and other characters allowed in file names.
      builder.append(Character.isLetterOrDigit(c) || c == '-' || c == '.' ? c : '_');
    }
    return builder.toString();
  }
}
