/*
 * Base artifact type for Java EE artifacts. It stores whether the artifact is an archive and which
 * facet type it relates to, and it excludes libraries containing servlet, JSP or EJB API classes
 * from the items that may be added to it. Archive types offer one new-artifact template per
 * existing artifact of the exploded type. Each such template builds a root that contains a
 * reference to that artifact. Non-archive types offer one template when some module has a suitable
 * facet, and none otherwise. findDescriptor lets subclasses locate a file copied to a given path
 * inside the artifact.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.roots.libraries.LibrariesHelper;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.LibrarySourceItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.packaging.artifacts.ArtifactTemplate;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import com.intellij.packaging.ui.PackagingSourceItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeArtifactTypeBase extends ArtifactType {
  private boolean myArchive;
  private FacetTypeId<? extends JavaeeFacet> myFacetTypeId;

  public JavaeeArtifactTypeBase(@NonNls String id, String presentableName, boolean isArchive, final FacetTypeId<? extends JavaeeFacet> facetTypeId) {
    super(id, presentableName);
    myArchive = isArchive;
    myFacetTypeId = facetTypeId;
  }

  public boolean isArchive() {
    return myArchive;
  }

  public FacetTypeId<? extends JavaeeFacet> getFacetTypeId() {
    return myFacetTypeId;
  }

  /**
   * Only library items are checked; a library is rejected when isStandardJavaeeLibary finds any of
   * its three marker classes, and every other item is accepted.
   */
  public boolean isSuitableItem(@NotNull final PackagingSourceItem sourceItem) {
    if (sourceItem instanceof LibrarySourceItem) {
      final Library library = ((LibrarySourceItem)sourceItem).getLibrary();
      if (isStandardJavaeeLibary(library)) return false;
    }
    return true;
  }

  @Nullable
  protected VirtualFile findDescriptor(final CompositePackagingElement<?> rootElement, final ArtifactProblemsHolder manager,
                                       final String relativePath) {
    // When several elements match the path, only the first is used. The result is null when
    // nothing matches or when that element is not a file copy.
    List<PackagingElement<?>> elements = ArtifactUtil.findByRelativePath(rootElement, relativePath, manager.getContext(), this);
    if (elements.isEmpty()) return null;

    final PackagingElement<?> element = elements.get(0);
    if (!(element instanceof FileCopyPackagingElement)) return null;

    return ((FileCopyPackagingElement)element).findFile();
  }

  @NotNull
  public List<? extends ArtifactTemplate> getNewArtifactTemplates(@NotNull PackagingElementResolvingContext context) {
    // One template is made per existing artifact of the exploded type, so with no such artifacts
    // the returned list is empty.
    if (myArchive) {
      final Collection<? extends Artifact> artifacts = context.getArtifactModel().getArtifactsByType(getExplodedArtifactType());
      List<ArtifactTemplate> result = new ArrayList<ArtifactTemplate>();
      for (Artifact artifact : artifacts) {
        result.add(new ArchiveArtifactTemplate(artifact, context));
      }
      if (result != null) return result;
    }
    else {
      List<? extends ArtifactTemplate> explodedArtifactTemplates = getExplodedArtifactTemplates(context);
      if (explodedArtifactTemplates != null) return explodedArtifactTemplates;
    }
    //noinspection ConstantConditions
    return null;
  }

  /**
   * Returns a single template covering all modules with appropriate facets, or an empty list when
   * there are none.
   */
  protected List<? extends ArtifactTemplate> getExplodedArtifactTemplates(final PackagingElementResolvingContext context) {
    if (!ExplodedArtifactForModulesTemplate.getModulesWithAppropriateFacets(this, context).isEmpty()) {
      return Collections.singletonList(new ExplodedArtifactForModulesTemplate(context, this));
    }
    return Collections.emptyList();
  }

  /**
   * Returns this type itself, so archive templates are built from artifacts of the same type
   * unless a subclass returns another type.
   */
  protected ArtifactType getExplodedArtifactType() {
    return this;
  }

  private class ArchiveArtifactTemplate extends ArtifactTemplate {
    private final Artifact myArtifact;
    private final PackagingElementResolvingContext myContext;

    public ArchiveArtifactTemplate(Artifact artifact, PackagingElementResolvingContext context) {
      myArtifact = artifact;
      myContext = context;
    }

    public String getPresentableName() {
      return "For '" + myArtifact.getName() + "'";
    }

    /**
     * Naming example: an artifact "web exploded" gives "web", while "web" gives "web archive".
     * Only a trailing " exploded" is trimmed.
     */
    public NewArtifactConfiguration createArtifact() {
      String defaultName = myArtifact.getName();
      final String name = StringUtil.trimEnd(defaultName, " exploded");
      if (name.equals(defaultName)) {
        defaultName = name + " archive";
      }
      else {
        defaultName = name;
      }
      final CompositePackagingElement<?> root = createRootElement(defaultName);
      // The new root holds an artifact element built from a pointer to the source artifact, rather
      // than copies of that artifact's contents.
      final ArtifactPointer pointer = ArtifactPointerManager.getInstance(myContext.getProject()).createPointer(myArtifact, myContext.getArtifactModel());
      root.addOrFindChild(PackagingElementFactory.getInstance().createArtifactElement(pointer, myContext.getProject()));
      return new NewArtifactConfiguration(root, defaultName, JavaeeArtifactTypeBase.this);
    }
  }

  /**
   * True when the library provides any one of the servlet, JSP page or EJB session bean API
   * classes. Both the dependency checker and isSuitableItem rely on this test.
   */
  public static boolean isStandardJavaeeLibary(final Library library) {
    final LibrariesHelper helper = LibrariesHelper.getInstance();
    return helper.isClassAvailableInLibrary(library, "javax.servlet.Servlet")
           || helper.isClassAvailableInLibrary(library, "javax.servlet.jsp.JspPage")
           || helper.isClassAvailableInLibrary(library, "javax.ejb.SessionBean");
  }
}
