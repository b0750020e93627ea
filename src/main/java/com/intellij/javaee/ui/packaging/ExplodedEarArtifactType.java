/*
 * Defines the exploded EAR artifact type. Its root is a plain artifact root element, and it
 * chooses default locations for nested web and EJB artifacts. When an exploded EAR is placed
 * inside an archived EAR, it is replaced by its own content, with directories that carry archive
 * names turned into real archives.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.ArtifactSourceItem;
import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.packaging.impl.elements.ArtifactRootElementImpl;
import com.intellij.packaging.impl.elements.DirectoryPackagingElement;
import com.intellij.packaging.ui.PackagingSourceItem;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExplodedEarArtifactType extends JavaeeApplicationArtifactType {
  public static ExplodedEarArtifactType getInstance() {
    return ContainerUtil.findInstance(getAllTypes(), ExplodedEarArtifactType.class);
  }

  public ExplodedEarArtifactType() {
    super("exploded-ear", "JavaEE Application: Exploded", false);
  }

  @Override
  @NotNull
  public CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    return new ArtifactRootElementImpl();
  }

  /**
   * Builds "/<name>.war" for exploded web artifacts and "/<name>.jar" for exploded EJB artifacts,
   * and null for any other type or a null artifact. Only the part of the artifact name before the
   * first non-letter, non-digit character is used. For "web-app" the separator is at index 3, so
   * "web" is passed to suggestArtifactFileName and ".war" is appended to the result.
   */
  @Nullable
  private static String getDefaultPathFor(@Nullable Artifact artifact) {
    if (artifact == null) return null;

    final ArtifactType type = artifact.getArtifactType();
    final String artifactName = artifact.getName();
    int separatorIndex = StringUtil.findFirst(artifactName, new CharFilter() {
      @Override
      public boolean accept(char ch) {
        return !Character.isLetterOrDigit(ch);
      }
    });
    // A name with no separator is used whole. A name that starts with a separator yields an empty
    // prefix.
    String name = ArtifactUtil.suggestArtifactFileName(separatorIndex != -1 ? artifactName.substring(0, separatorIndex) : artifactName);
    if (type.equals(ExplodedWarArtifactType.getInstance())) {
      return "/" + name + ".war";
    }
    else if (type.equals(ExplodedEjbArtifactType.getInstance())) {
      return "/" + name + ".jar";
    }
    return null;
  }

  /**
   * An artifact source item with a known nested type gets the archive path built above. Everything
   * else falls back to the inherited rule.
   */
  @Override
  public String getDefaultPathFor(@NotNull PackagingSourceItem sourceItem) {
    if (sourceItem instanceof ArtifactSourceItem) {
      String defaultPath = getDefaultPathFor(((ArtifactSourceItem)sourceItem).getArtifact());
      if (defaultPath != null) {
        return defaultPath;
      }
    }
    return super.getDefaultPathFor(sourceItem);
  }

  /**
   * Substitution applies only when the parent is the archived EAR type. For any other parent, null
   * is returned.
   */
  public List<? extends PackagingElement<?>> getSubstitution(@NotNull final Artifact artifact,
                                                             @NotNull final PackagingElementResolvingContext context,
                                                             @NotNull final ArtifactType parentType) {
    if (!EarArtifactType.getInstance().equals(parentType)) {
      return null;
    }

    final List<PackagingElement<?>> result = new ArrayList<PackagingElement<?>>();
    final CompositePackagingElement<?> rootElement = artifact.getRootElement();
    // Only nested artifact elements are expanded during this walk. Other complex elements are
    // passed to the processor as they are.
    ArtifactUtil.processElementsWithSubstitutions(rootElement.getChildren(), context, this,
                                                  PackagingElementPath.EMPTY.appendComposite(rootElement),
                                                  new PackagingElementProcessor<PackagingElement<?>>() {
      @Override
      public boolean shouldProcessSubstitution(ComplexPackagingElement<?> element) {
        return element instanceof ArtifactPackagingElement;
      }

      public boolean process(@NotNull PackagingElement<?> element, @NotNull PackagingElementPath path) {
        if (element instanceof DirectoryPackagingElement) {
          DirectoryPackagingElement directoryElement = (DirectoryPackagingElement) element;
          String name = directoryElement.getName();
          // A directory such as "web.war" becomes an archive with the same name and the same
          // children. This makes the exploded layout produce real archives inside the EAR.
          if (ArtifactUtil.isArchiveName(name)) {
            CompositePackagingElement<?> archive = PackagingElementFactory.getInstance().createArchive(name);
            archive.addOrFindChildren(directoryElement.getChildren());
            result.add(archive);
            return true;
          }
        }
        // Every other element is copied into the result unchanged.
        result.add(element);
        return true;
      }
    });
    return result;
  }
}
