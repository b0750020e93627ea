/*
 * Answers packaging questions about Java EE facets and artifacts: which facets an artifact
 * includes, which artifacts include a facet, where a facet sits inside an artifact, and how to add
 * a library to every artifact holding a facet. Each query walks an artifact's packaging tree with
 * ArtifactUtil.processPackagingElements and looks only at facet-resources elements, matching a
 * facet through its pointer id. Two lookups cache their results, one on the artifact and one on
 * the facet's user data. Both caches are rebuilt when the artifact manager's modification tracker
 * changes.
 */
package com.intellij.javaee.artifact;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.ui.packaging.EarArtifactType;
import com.intellij.javaee.ui.packaging.EjbJarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeArtifactUtilImpl extends JavaeeArtifactUtil {
  /**
   * Per-artifact cache key for a multimap from facet type id to the facets whose resources the
   * artifact packages.
   */
  private static final Key<CachedValue<MultiValuesMap<FacetTypeId<?>, JavaeeFacet>>> FACETS_INCLUDED_IN_ARTIFACT_KEY = Key.create("included_javaee_facets");
  /**
   * Per-facet user-data key holding one cached artifact list for each pair of requested type
   * collection and transitive flag.
   */
  private static final Key<Map<Pair<? extends Collection<? extends ArtifactType>, Boolean>, CachedValue<Collection<Artifact>>>> ARTIFACTS_CONTAINING_FACET_KEY = Key.create("artifacts_containing_facet");

  /**
   * Builds a new list of six types, the exploded and archive forms of WAR, EJB and EAR; it is the
   * default type set for facet lookups and the filter used by getRelativePath.
   */
  public Collection<? extends ArtifactType> getAllJavaeeArtifactTypes() {
    return Arrays.asList(ExplodedWarArtifactType.getInstance(), WarArtifactType.getInstance(),
                         ExplodedEjbArtifactType.getInstance(), EjbJarArtifactType.getInstance(),
                         ExplodedEarArtifactType.getInstance(), EarArtifactType.getInstance());
  }

  public ExplodedEarArtifactType getExplodedEarArtifactType() {
    return ExplodedEarArtifactType.getInstance();
  }

  public ExplodedEjbArtifactType getExplodedEjbArtifactType() {
    return ExplodedEjbArtifactType.getInstance();
  }

  public EarArtifactType getEarArtifactType() {
    return EarArtifactType.getInstance();
  }

  public EjbJarArtifactType getEjbJarArtifactType() {
    return EjbJarArtifactType.getInstance();
  }

  public PackagingElement<?> createFacetResourcesElement(@NotNull JavaeeFacet facet) {
    return new JavaeeFacetResourcesPackagingElement(facet);
  }

  /**
   * Any type outside the Java EE base class counts as not an archive, so no cast failure can
   * occur.
   */
  public boolean isArchive(ArtifactType artifactType) {
    return artifactType instanceof JavaeeArtifactTypeBase && ((JavaeeArtifactTypeBase)artifactType).isArchive();
  }

  /**
   * Both the exploded and the archive EAR forms count as a Java EE application.
   */
  public boolean isJavaeeApplication(@NotNull ArtifactType artifactType) {
    return artifactType.equals(ExplodedEarArtifactType.getInstance()) || artifactType.equals(EarArtifactType.getInstance());
  }

  public boolean isEjbApplication(@NotNull ArtifactType artifactType) {
    return artifactType.equals(EjbJarArtifactType.getInstance()) || artifactType.equals(ExplodedEjbArtifactType.getInstance());
  }

  /**
   * Passing a null facetType returns every included facet, because the cached map also files each
   * facet under the null key.
   */
  public <F extends JavaeeFacet> Collection<F> getFacetsIncludedInArtifact(@NotNull final Project project, @NotNull final Artifact artifact,
                                                                           @Nullable final FacetTypeId<F> facetType) {
    final CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(project);

    MultiValuesMap<FacetTypeId<?>,JavaeeFacet> value = cachedValuesManager.getCachedValue(artifact, FACETS_INCLUDED_IN_ARTIFACT_KEY, new CachedValueProvider<MultiValuesMap<FacetTypeId<?>, JavaeeFacet>>() {
      public Result<MultiValuesMap<FacetTypeId<?>, JavaeeFacet>> compute() {
        // Each facet is stored twice, under the null key and under its own type id, so one map
        // serves both typed and untyped lookups.
        final MultiValuesMap<FacetTypeId<?>,JavaeeFacet> map = new MultiValuesMap<FacetTypeId<?>, JavaeeFacet>();
        final PackagingElementResolvingContext resolvingContext = ArtifactManager.getInstance(project).getResolvingContext();
        ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(),
          new Processor<JavaeeFacetResourcesPackagingElement>() {
          public boolean process(JavaeeFacetResourcesPackagingElement element) {
            // Elements whose facet no longer resolves in the project's context are skipped without
            // ending the walk.
            final JavaeeFacet facet = element.findFacet(resolvingContext);
            if (facet != null) {
              // the null key collects facets of every type
              map.put(null, facet);
              map.put(facet.getTypeId(), facet);
            }
            return true;
          }
        }, resolvingContext, true);
        // The map stays cached on the artifact until the artifact manager's modification count
        // changes.
        return Result.create(map, ArtifactManager.getInstance(project).getModificationTracker());
      }
    }, false);
    // The raw cast trusts the type-id key, since every facet stored under a type id was filed by
    // that facet's own getTypeId().
    final Collection<F> fs = (Collection)value.get(facetType);
    // An artifact with no matching facets yields an empty list instead of null.
    return fs != null ? fs : Collections.<F>emptyList();
  }

  @NotNull
  public Collection<Artifact> getArtifactsContainingFacet(@NotNull JavaeeFacet facet, final ArtifactType artifactType) {
    final Collection<? extends ArtifactType> artifactTypes;
    if (artifactType != null) {
      artifactTypes = Collections.singleton(artifactType);
    }
    else {
      artifactTypes = getAllJavaeeArtifactTypes();
    }
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(facet.getModule().getProject()).getResolvingContext();
    return getArtifactsContainingFacet(facet, context, artifactTypes, false);
  }

  @NotNull
  public Collection<Artifact> getArtifactsContainingFacet(@NotNull JavaeeFacet facet, final PackagingElementResolvingContext context,
                                                          final Collection<? extends ArtifactType> artifactTypes,
                                                          final boolean transitively) {
    final Project project = facet.getModule().getProject();
    // Caching is used only when the caller passes the project's own resolving context, compared by
    // identity; any other context is searched afresh on every call and nothing is stored.
    if (ArtifactManager.getInstance(project).getResolvingContext() == context) {
      final Pair<Collection<? extends ArtifactType>,Boolean> param = Pair.create(artifactTypes, transitively);
      Map<Pair<? extends Collection<? extends ArtifactType>,Boolean>,CachedValue<Collection<Artifact>>> map = facet.getUserData(ARTIFACTS_CONTAINING_FACET_KEY);
      // The per-facet map is created lazily on first use and kept in the facet's user data.
      if (map == null) {
        map = new HashMap<Pair<? extends Collection<? extends ArtifactType>, Boolean>, CachedValue<Collection<Artifact>>>();
        facet.putUserData(ARTIFACTS_CONTAINING_FACET_KEY, map);
      }
      CachedValue<Collection<Artifact>> cachedValue = map .get(param);
      // One cached value is created per distinct pair and reused afterwards; it recomputes itself
      // when the artifact manager's tracker changes.
      if (cachedValue == null) {
        cachedValue = CachedValuesManager.getManager(project)
          .createCachedValue(new ContainingArtifactsCachedValueProvider(facet, context, param, project), false);
        map.put(param, cachedValue);
      }
      final Collection<Artifact> artifacts = cachedValue.getValue();
      if (artifacts != null) {
        return artifacts;
      }
    }
    else {
      final Collection<Artifact> collection = computeArtifactsContainingFacet(facet, context, artifactTypes, transitively);
      if (collection != null) return collection;
    }
    // Reached only if neither branch produced a non-null collection.
    throw new IllegalStateException("@NotNull method com/intellij/javaee/artifact/JavaeeArtifactUtilImpl.getArtifactsContainingFacet must not return null");
  }

  /**
   * Gathers every artifact of the requested types from the context's model, then walks each one
   * looking for a facet-resources element whose pointer id equals the facet's id.
   */
  private static Collection<Artifact> computeArtifactsContainingFacet(final JavaeeFacet facet,
                                                                      final PackagingElementResolvingContext context,
                                                                      final Collection<? extends ArtifactType> artifactTypes, final boolean transitively) {
    final List<Artifact> result = new ArrayList<Artifact>();
    final List<Artifact> artifacts = new ArrayList<Artifact>();
    for (ArtifactType type : artifactTypes) {
      artifacts.addAll(context.getArtifactModel().getArtifactsByType(type));
    }
    for (final Artifact artifact : artifacts) {
      final PackagingElementProcessor<JavaeeFacetResourcesPackagingElement> processor =
        new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
          public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
            // The facet is matched by comparing pointer ids, so the element never has to resolve
            // its facet.
            if (element.getFacetPointer().getId().equals(FacetPointersManager.constructId((Facet)facet))) {
              result.add(artifact);
              // Returning false ends the walk of this artifact after the first match, so a facet
              // packaged several times adds its artifact only once.
              return false;
            }
            return true;
          }

          @Override
          public boolean shouldProcessSubstitution(ComplexPackagingElement<?> element) {
            // unless transitive, do not descend into included artifacts of the requested types
            if (!transitively && element instanceof ArtifactPackagingElement) {
              final Artifact included = ((ArtifactPackagingElement)element).findArtifact(context);
              if (included != null && artifactTypes.contains(included.getArtifactType())) {
                return false;
              }
            }
            return super.shouldProcessSubstitution(element);
          }
        };
      ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(), processor, context, true);
    }
    return result;
  }

  /**
   * Targets the artifacts whose types the facet's own type declares, without descending into
   * included artifacts of those types.
   */
  public void addLibraryToAllArtifactsContainingFacet(@NotNull Library library, @NotNull JavaeeFacet facet) {
    final ArtifactManager artifactManager = ArtifactManager.getInstance(facet.getModule().getProject());
    final PackagingElementResolvingContext context = artifactManager.getResolvingContext();
    final JavaeeFacetType<?, ?> facetType = (JavaeeFacetType<?, ?>)facet.getType();
    for (Artifact artifact : getArtifactsContainingFacet(facet, context, facetType.getArtifactTypes(), false)) {
      // Library elements are created anew for each artifact, so no element instance is shared
      // between two artifacts.
      final List<? extends PackagingElement<?>> elements = PackagingElementFactory.getInstance().createLibraryElements(library);
      for (PackagingElement<?> element : elements) {
        // Elements whose files include jars go to the facet type's default jar location; all
        // others go to its default directory location.
        String dir = element.getFilesKind(artifactManager.getResolvingContext()).containsJarFiles()
                     ? facetType.getDefaultUriForJar()
                     : facetType.getDefaultUriForDirectory();
        artifactManager.addElementsToDirectory(artifact, dir, element);
      }
    }
  }

  /**
   * Scans the project's artifacts in order and returns the path from the first Java EE artifact
   * that packages both facets, or null if none does.
   */
  public String getRelativePath(@NotNull JavaeeFacet from, @NotNull JavaeeFacet to) {
    final Project project = from.getModule().getProject();
    PackagingElementResolvingContext context = ArtifactManager.getInstance(project).getResolvingContext();
    for (Artifact artifact : ArtifactManager.getInstance(project).getArtifacts()) {
      if (getAllJavaeeArtifactTypes().contains(artifact.getArtifactType())) {
        String path = getRelativePath(artifact, from, to, context);
        if (path != null) {
          return path;
        }
      }
    }
    return null;
  }

  @Nullable
  private static String getRelativePath(final Artifact artifact, JavaeeFacet from, JavaeeFacet to,
                                        final PackagingElementResolvingContext context) {
    // Both facets must be found in the same artifact; if either is missing, null tells the caller
    // to try the next artifact.
    final String fromPath = getPathFromRoot(artifact, from, context);
    if (fromPath == null) return null;
    final String toPath = getPathFromRoot(artifact, to, context);
    if (toPath == null) return null;
    // Prefixing "/" turns both paths into absolute ones, so a facet packaged at the artifact root,
    // with an empty path string, still gives a usable path.
    return FileUtil.getRelativePath("/" + fromPath, "/" + toPath, '/');
  }

  /**
   * Returns null when the artifact does not package the facet.
   */
  private static String getPathFromRoot(final Artifact artifact, final JavaeeFacet facet, final PackagingElementResolvingContext context) {
    final Ref<String> pathRef = Ref.create(null);
    ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(),
                                          new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
                                            public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element,
                                                                   @NotNull PackagingElementPath path) {
                                              if (element.getFacetPointer().getId().equals(FacetPointersManager.constructId((Facet)facet))) {
                                                pathRef.set(path.getPathString());
                                              }
                                              // The walk keeps going after a match, so if the
                                              // facet is packaged more than once, the last path
                                              // visited is the one returned.
                                              return true;
                                            }
                                          }, context, true);
    return pathRef.get();
  }

  /**
   * Remembers the arguments of one getArtifactsContainingFacet call so the cached value can redo
   * that search whenever it has been invalidated.
   */
  private static class ContainingArtifactsCachedValueProvider implements CachedValueProvider<Collection<Artifact>> {
    private final JavaeeFacet myFacet;
    private final PackagingElementResolvingContext myContext;
    /**
     * The first element of the pair is the requested type collection and the second is the
     * transitive flag, matching the key under which this provider's value is stored.
     */
    private final Pair<? extends Collection<? extends ArtifactType>, Boolean> myParam;
    private final Project myProject;

    public ContainingArtifactsCachedValueProvider(final JavaeeFacet facet, final PackagingElementResolvingContext context,
                                                  final Pair<? extends Collection<? extends ArtifactType>, Boolean> param, final Project project) {
      myFacet = facet;
      myContext = context;
      myParam = param;
      myProject = project;
    }

    public Result<Collection<Artifact>> compute() {
      final Collection<Artifact> value = computeArtifactsContainingFacet(myFacet, myContext, myParam.getFirst(), myParam.getSecond());
      // The result depends on the artifact manager's modification tracker, the same dependency the
      // per-artifact facet cache uses.
      return Result.create(value, ArtifactManager.getInstance(myProject).getModificationTracker());
    }
  }
}
