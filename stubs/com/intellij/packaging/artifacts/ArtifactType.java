// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.artifacts.ArtifactType.
package com.intellij.packaging.artifacts;

public abstract class ArtifactType {
  private final String myId;
  private final String myTitle;

  private static final java.util.List<ArtifactType> ourTypes = new java.util.concurrent.CopyOnWriteArrayList<ArtifactType>();

  protected ArtifactType(String id, String title) {
    myId = id;
    myTitle = title;
    // Types register themselves here when constructed; the IDE instead lists artifact types from
    // an extension point.
    ourTypes.add(this);
  }

  /**
   * The artifact types created so far (the registered ones).
   */
  public static ArtifactType[] getAllTypes() {
    return ourTypes.toArray(new ArtifactType[0]);
  }

  public static ArtifactType findById(String id) {
    for (ArtifactType type : ourTypes) {
      if (type.getId().equals(id)) return type;
    }
    return null;
  }

  public abstract com.intellij.packaging.elements.CompositePackagingElement<?> createRootElement(String artifactName);

  /** Checks the artifact's layout when the artifact is validated; registers its problems with the holder. Nothing to check by default. */
  public void checkRootElement(com.intellij.packaging.elements.CompositePackagingElement<?> rootElement, Artifact artifact,
                               com.intellij.packaging.ui.ArtifactProblemsHolder manager) {
  }

  public String getDefaultPathFor(com.intellij.packaging.elements.PackagingElementOutputKind kind) {
    return "/";
  }

  public String getDefaultPathFor(com.intellij.packaging.ui.PackagingSourceItem sourceItem) {
    return getDefaultPathFor(sourceItem.getKindOfProducedElements());
  }

  public boolean isSuitableItem(com.intellij.packaging.ui.PackagingSourceItem sourceItem) {
    return true;
  }

  public java.util.List<? extends ArtifactTemplate> getNewArtifactTemplates(com.intellij.packaging.elements.PackagingElementResolvingContext context) {
    return java.util.Collections.emptyList();
  }

  public final String getId() {
    return myId;
  }

  public String getPresentableName() {
    return myTitle;
  }
  /**
   * Gives null here, whereas the IDE's method is abstract and each type supplies its own icon.
   */
  public javax.swing.Icon getIcon() { return null; }
}
