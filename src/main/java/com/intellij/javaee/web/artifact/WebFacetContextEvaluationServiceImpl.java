/*
 * Maps paths in a web application's deployed output to source directories, and back. For a web
 * facet it finds the web artifacts that contain it, walks each one for facet resource elements to
 * learn where every web facet lands in the output, and joins that location with each web root's
 * URI into a prefix paired with the root directory. Path lookup, child listing and reverse mapping
 * all compare a normalized relative path against these prefixes. Both lists are cached on the
 * artifact or the facet and rebuilt when artifacts or Java EE facets change; the output files also
 * track project roots.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFacetContextEvaluationServiceImpl extends WebFacetContextEvaluationService {
  /**
   * Cache of the web facets placed inside an artifact, stored as user data on the Artifact itself.
   */
  private static final Key<CachedValue<List<IncludedFacetWithPath>>> INCLUDED_WEB_FACETS_KEY = Key.create("WEB_FACETS_INCLUDED_IN_ARTIFACT");
  /**
   * Cache of prefixed web root directories for a facet, stored as user data on the WebFacet.
   */
  private static final Key<CachedValue<List<PrefixedVirtualFile>>> WEB_FACET_OUTPUT_FILES_KEY = Key.create("WEB_FACET_OUTPUT_FILES");
  private Project myProject;

  public WebFacetContextEvaluationServiceImpl(Project project) {
    myProject = project;
  }

  @NotNull
  private List<IncludedFacetWithPath> getIncludedFacets(final @NotNull Artifact artifact) {
    // The CachedValue is created once per artifact and reused afterwards; it recomputes its list
    // when the artifact or facet modification trackers change.
    CachedValue<List<IncludedFacetWithPath>> value = artifact.getUserData(INCLUDED_WEB_FACETS_KEY);
    if (value == null) {
      value = CachedValuesManager.getManager(myProject).createCachedValue(new CachedValueProvider<List<IncludedFacetWithPath>>() {
        public Result<List<IncludedFacetWithPath>> compute() {
          return Result.create(computeIncludedFacets(artifact),
                               ArtifactManager.getInstance(myProject).getModificationTracker(),
                               JavaeeUtil.getAllJavaeeFacetModificationTracker(myProject));
        }
      }, false);
      artifact.putUserData(INCLUDED_WEB_FACETS_KEY, value);
    }

    return value.getValue();
  }

  @NotNull
  private List<IncludedFacetWithPath> computeIncludedFacets(@NotNull final Artifact artifact) {
    final List<IncludedFacetWithPath> result = new SmartList<IncludedFacetWithPath>();
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(myProject).getResolvingContext();
    final WebArtifactUtil webArtifactUtil = WebArtifactUtil.getInstance();
    PackagingElementProcessor<JavaeeFacetResourcesPackagingElement> processor = new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
      public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
        JavaeeFacet facet = element.findFacet(context);
        if (facet instanceof WebFacet) {
          // The element's location from the artifact root is normalized, so a path such as "/sub"
          // becomes "sub/", matching the form of the other prefixes.
          result.add(new IncludedFacetWithPath((WebFacet)facet, normalizeRelativePath(path.getPathStringFrom("/", artifact.getRootElement()))));
        }
        // Returning true keeps the walk going, so every web facet resource element in the artifact
        // is collected.
        return true;
      }

      @Override
      public boolean shouldProcessSubstitution(ComplexPackagingElement<?> element) {
        // don't descend into included artifacts that aren't web applications
        if (element instanceof ArtifactPackagingElement) {
          final Artifact included = ((ArtifactPackagingElement)element).findArtifact(context);
          // An included artifact that cannot be resolved (null) is not skipped here; it falls
          // through to the default decision.
          if (included != null && !webArtifactUtil.isWebApplication(included.getArtifactType())) {
            return false;
          }
        }
        return super.shouldProcessSubstitution(element);
      }
    };
    ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(), processor, context, true);
    return result;
  }

  /**
   * Same per-object caching as getIncludedFacets, keyed on the facet; it also depends on
   * ProjectRootManager because web root files can change with project roots.
   */
  private List<PrefixedVirtualFile> getOutputFiles(@NotNull final WebFacet webFacet) {
    CachedValue<List<PrefixedVirtualFile>> value = webFacet.getUserData(WEB_FACET_OUTPUT_FILES_KEY);
    if (value == null) {
      value = CachedValuesManager.getManager(myProject).createCachedValue(new CachedValueProvider<List<PrefixedVirtualFile>>() {
        public Result<List<PrefixedVirtualFile>> compute() {
          return Result.create(computeOutputFiles(webFacet),
                               ProjectRootManager.getInstance(myProject), ArtifactManager.getInstance(myProject).getModificationTracker(),
                               JavaeeUtil.getAllJavaeeFacetModificationTracker(myProject));
        }
      }, false);
      webFacet.putUserData(WEB_FACET_OUTPUT_FILES_KEY, value);
    }
    return value.getValue();
  }

  private List<PrefixedVirtualFile> computeOutputFiles(@NotNull WebFacet webFacet) {
    PackagingElementResolvingContext context = ArtifactManager.getInstance(myProject).getResolvingContext();
    final Collection<? extends ArtifactType> webArtifactTypes = WebArtifactUtil.getInstance().getWebArtifactTypes();
    Collection<Artifact> artifacts = JavaeeArtifactUtil.getInstance().getArtifactsContainingFacet(webFacet, context, webArtifactTypes, false);
    List<PrefixedVirtualFile> result = new ArrayList<PrefixedVirtualFile>();
    for (Artifact artifact : artifacts) {
      // The roots of every web facet in the artifact are gathered, not only those of webFacet, so
      // paths can resolve into resources of sibling facets packed into the same output.
      List<IncludedFacetWithPath> includedFacets = getIncludedFacets(artifact);
      for (IncludedFacetWithPath includedFacet : includedFacets) {
        collectWebRoots(includedFacet, result);
      }
    }
    // Fallback when the facet is in no web artifact: its own roots are used with an empty prefix,
    // as if deployed at the output root.
    if (artifacts.isEmpty()) {
      collectWebRoots(new IncludedFacetWithPath(webFacet, ""), result);
    }

    return result;
  }

  private static void collectWebRoots(IncludedFacetWithPath includedFacet, List<PrefixedVirtualFile> result) {
    List<WebRoot> roots = includedFacet.getWebFacet().getWebRoots();
    for (WebRoot root : roots) {
      VirtualFile file = root.getFile();
      if (file != null) {
        // With the facet at "app/" and a root URI "/static", the prefix is "app/static/"; a root
        // URI of "/" normalizes to "", giving just "app/". Roots whose directory is missing (null
        // file) are skipped.
        String prefix = includedFacet.getPathInArtifact() + normalizeRelativePath(root.getURI());
        result.add(new PrefixedVirtualFile(file, prefix));
      }
    }
  }

  @NotNull
  public List<VirtualFile> getOutputFiles(@NotNull WebFacet webFacet, @NotNull String relativePathInOutput) {
    List<PrefixedVirtualFile> files = getOutputFiles(webFacet);
    // Normalizing gives the same form as the prefixes: no leading slash and a trailing slash.
    // Because of that slash, "app/staticx/" does not match the prefix "app/static/". For example,
    // "/app/static/css" becomes "app/static/css/", which leaves "css/" after the prefix; that is
    // trimmed to "css" and resolved under the root.
    relativePathInOutput = normalizeRelativePath(relativePathInOutput);
    List<VirtualFile> result = new SmartList<VirtualFile>();
    for (PrefixedVirtualFile prefixedFile : files) {
      String relativePath = getRelativePathIfStartsWith(relativePathInOutput, prefixedFile.getPrefixPath());
      if (relativePath != null) {
        // Several roots may match; each file found is added, and missing ones are dropped.
        ContainerUtil.addIfNotNull(prefixedFile.getFile().findFileByRelativePath(StringUtil.trimEnd(relativePath, "/")), result);
      }
    }
    return result;
  }

  public boolean processChildren(@NotNull WebFacet webFacet, @NotNull String relativePathInOutput,
                                 @NotNull WebDirectoryElement.WebDirectoryProcessor processor) throws Exception {
    relativePathInOutput = normalizeRelativePath(relativePathInOutput);
    List<PrefixedVirtualFile> files = getOutputFiles(webFacet);
    for (PrefixedVirtualFile prefixedFile : files) {
      String prefixPath = prefixedFile.getPrefixPath();
      // First case: the requested directory lies inside a root, so that directory's real children
      // are reported.
      String relativePath = getRelativePathIfStartsWith(relativePathInOutput, prefixPath);
      if (relativePath != null) {
        VirtualFile file = prefixedFile.getFile().findFileByRelativePath(StringUtil.trimEnd(relativePath, "/"));
        if (file != null) {
          for (VirtualFile child : file.getChildren()) {
            // A false return from the processor stops the walk, and the method returns false.
            if (!processor.execute(child.getName(), child.isDirectory())) {
              return false;
            }
          }
        }
      }
      else if (prefixPath.startsWith(relativePathInOutput)) {
        // Second case: the requested directory is an ancestor of a prefix, so the next prefix
        // segment is reported as a directory. For example, a request of "app/" with the prefix
        // "app/static/" gives the tail "static/" and the name "static". Names are not deduplicated
        // across prefixes.
        String tail = prefixPath.substring(relativePathInOutput.length());
        int index = tail.indexOf('/');
        if (index != -1) {
          String name = tail.substring(0, index);
          if (!processor.execute(name, true)) {
            return false;
          }
        }
      }
    }

    return true;
  }

  public String getRelativeOutputPathForFile(@NotNull WebFacet webFacet, @NotNull VirtualFile file) {
    List<PrefixedVirtualFile> files = getOutputFiles(webFacet);
    for (PrefixedVirtualFile prefixedFile : files) {
      // The first root that contains the file wins. For example, css/a.css under a root with the
      // prefix "app/static/" yields "app/static/css/a.css"; the trailing slash added by
      // normalization is trimmed. The method returns null when no root contains the file.
      String relativePath = VfsUtilCore.getRelativePath(file, prefixedFile.getFile(), '/');
      if (relativePath != null) {
        return StringUtil.trimEnd(prefixedFile.getPrefixPath() + normalizeRelativePath(relativePath), "/");
      }
    }
    return null;
  }

  @Nullable
  private static String getRelativePathIfStartsWith(@NotNull String path, @NotNull String basePath) {
    // This is a plain string prefix test; matching only on whole segments relies on both arguments
    // being normalized to end in '/'.
    if (!path.startsWith(basePath)) return null;
    return path.substring(basePath.length());
  }

  /**
   * Strips a single leading '/' and appends '/' to a non-empty result. "a/b" becomes "a/b/", "/"
   * and "" become "", and "//a" becomes "/a/".
   */
  private static String normalizeRelativePath(@NotNull String path) {
    if (StringUtil.startsWithChar(path, '/')) {
      path = path.substring(1);
    }
    if (path.length() > 0 && (path.charAt(path.length() - 1) != '/')) {
      path = path + '/';
    }
    return path;
  }

  /**
   * A web facet paired with its normalized location in an artifact's output; "" means the output
   * root.
   */
  private static class IncludedFacetWithPath {
    private final WebFacet myWebFacet;
    private final String myPathInArtifact;

    private IncludedFacetWithPath(@NotNull WebFacet webFacet, @NotNull String pathInArtifact) {
      myWebFacet = webFacet;
      myPathInArtifact = pathInArtifact;
    }

    public WebFacet getWebFacet() {
      return myWebFacet;
    }

    public String getPathInArtifact() {
      return myPathInArtifact;
    }
  }

  /**
   * A web root directory paired with the output path prefix under which its contents appear.
   */
  private static class PrefixedVirtualFile {
    private final VirtualFile myFile;
    private final String myPrefixPath;

    private PrefixedVirtualFile(@NotNull VirtualFile file, @NotNull String prefixPath) {
      myFile = file;
      myPrefixPath = prefixPath;
    }

    public VirtualFile getFile() {
      return myFile;
    }

    public String getPrefixPath() {
      return myPrefixPath;
    }
  }
}
