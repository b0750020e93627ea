// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.ArtifactManagerImpl, the artifacts of one project.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.elements.ArtifactElementType;

/** Keeps the artifacts added to its project, a project starting with none. */
public class ArtifactManagerImpl implements ArtifactManager {
  private final Project myProject;
  private final java.util.List<Artifact> myArtifacts = new java.util.concurrent.CopyOnWriteArrayList<Artifact>();
  private volatile long myModificationCount;
  /**
   * Answers only the project and this manager as the artifact model; its modules, facets and
   * manifest providers stay null, whereas the IDE's context supplies them.
   */
  private final PackagingElementResolvingContext myResolvingContext = new PackagingElementResolvingContext() {
    public Project getProject() { return myProject; }
    public com.intellij.packaging.artifacts.ArtifactModel getArtifactModel() { return ArtifactManagerImpl.this; }
  };

  public ArtifactManagerImpl(Project project) { myProject = project; }

  public Artifact[] getArtifacts() { return myArtifacts.toArray(new Artifact[0]); }

  public Artifact findArtifact(String name) {
    for (Artifact artifact : myArtifacts) if (artifact.getName().equals(name)) return artifact;
    return null;
  }

  public java.util.Collection<? extends Artifact> getArtifactsByType(ArtifactType type) {
    final java.util.List<Artifact> result = new java.util.ArrayList<Artifact>();
    for (Artifact artifact : myArtifacts) if (artifact.getArtifactType().equals(type)) result.add(artifact);
    return result;
  }

  public Artifact addArtifact(String name, ArtifactType type, CompositePackagingElement<?> root) {
    final Artifact artifact = new ArtifactImpl(name, type, root);
    myArtifacts.add(artifact);
    myModificationCount++;
    return artifact;
  }

  public void addElementsToDirectory(Artifact artifact, String relativePath, PackagingElement element) {
    PackagingElementFactory.getInstance().getOrCreateDirectory(artifact.getRootElement(), relativePath).addOrFindChild(element);
    myModificationCount++;
  }

  public PackagingElementResolvingContext getResolvingContext() { return myResolvingContext; }

  public com.intellij.openapi.util.ModificationTracker getModificationTracker() { return () -> myModificationCount; }

  /** The artifacts, each after the artifacts its layout includes. */
  public Artifact[] getSortedArtifacts() {
    final java.util.List<Artifact> sorted = new java.util.ArrayList<Artifact>();
    final java.util.Set<Artifact> visited = new java.util.HashSet<Artifact>();
    for (Artifact artifact : myArtifacts) addIncludedFirst(artifact, visited, sorted);
    return sorted.toArray(new Artifact[0]);
  }

  private void addIncludedFirst(Artifact artifact, java.util.Set<Artifact> visited, java.util.List<Artifact> sorted) {
    if (!visited.add(artifact)) return;
    ArtifactUtil.processPackagingElements(artifact, ArtifactElementType.ARTIFACT_ELEMENT_TYPE, element -> {
      final Artifact included = element.findArtifact(myResolvingContext);
      if (included != null) addIncludedFirst(included, visited, sorted);
      return true;
    }, myResolvingContext, false);
    sorted.add(artifact);
  }

  /** A model whose artifacts are the project's: an artifact taken to change is changed in place, and committing counts as a change of the project's artifacts. */
  public ModifiableArtifactModel createModifiableModel() {
    // The IDE's model hands out modifiable copies that are applied on commit; here
    // getOrCreateModifiableArtifact returns the live artifact, so edits show before commit, and
    // addArtifact and dispose fall back to the interface defaults (null and nothing).
    return new ModifiableArtifactModel() {
      private boolean myModified;
      public Artifact[] getArtifacts() { return ArtifactManagerImpl.this.getArtifacts(); }
      public Artifact findArtifact(String name) { return ArtifactManagerImpl.this.findArtifact(name); }
      public java.util.Collection<? extends Artifact> getArtifactsByType(ArtifactType type) { return ArtifactManagerImpl.this.getArtifactsByType(type); }
      public ModifiableArtifact getOrCreateModifiableArtifact(Artifact artifact) {
        myModified = true;
        return (ModifiableArtifact)artifact;
      }
      public boolean isModified() { return myModified; }
      // Only raises the modification count; nothing is copied back, because edits were already
      // made in place.
      public void commit() { myModificationCount++; }
    };
  }

  private static class ArtifactImpl extends com.intellij.openapi.util.UserDataHolderBase implements ModifiableArtifact {
    private final String myName;
    private final ArtifactType myType;
    private final CompositePackagingElement<?> myRootElement;

    ArtifactImpl(String name, ArtifactType type, CompositePackagingElement<?> rootElement) {
      myName = name;
      myType = type;
      myRootElement = rootElement;
    }

    public String getName() { return myName; }
    public ArtifactType getArtifactType() { return myType; }
    public CompositePackagingElement<?> getRootElement() { return myRootElement; }
    /** The stand-in sets no output path. */
    public String getOutputPath() { return null; }
    public String getOutputFilePath() { return null; }
  }
}
