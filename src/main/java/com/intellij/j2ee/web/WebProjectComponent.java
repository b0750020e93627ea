/*
 * Wires web support into a project when the component is constructed. It registers a provider that
 * turns each module's web facet roots into logical roots. Adding or removing a web facet tells
 * logical-roots listeners that roots changed. Any change to a web application artifact triggers a
 * project roots change. The lifecycle hooks do nothing.
 */
package com.intellij.j2ee.web;

import com.intellij.facet.ProjectWideFacetAdapter;
import com.intellij.facet.ProjectWideFacetListenersRegistry;
import com.intellij.ide.FrameStateManager;
import com.intellij.javaee.make.J2EECompilerManager;
import com.intellij.javaee.web.WebLogicalRoot;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactListener;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.util.Function;
import com.intellij.util.LogicalRootsManager;
import com.intellij.util.NotNullFunction;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebProjectComponent implements ProjectComponent {

  /**
   * All registration happens here, from services passed in as arguments; the listeners below
   * capture the project so they can reach its message bus later.
   */
  public WebProjectComponent(final Project project, J2EECompilerManager j2EECompilerManager,
                             CompilerManager compilerManager,
                             FrameStateManager saveAndSyncHandler,
                             LogicalRootsManager logicalRootsManager,
                             ProjectWideFacetListenersRegistry facetListenersRegistry) {
    // Sets up the J2EE compiler manager's validator with the compiler manager and frame state
    // manager; the constructor uses these two services for nothing else.
    j2EECompilerManager.setValidator(compilerManager, saveAndSyncHandler);
    // For a module, gathers the web roots of every WebFacet it has, wraps each in a
    // WebLogicalRoot, and flattens the per-facet results with ContainerUtil.concat; two facets
    // with roots [a, b] and [c] give one list of three roots.
    logicalRootsManager.registerLogicalRootProvider(WebLogicalRoot.WEB_ROOT_TYPE, new NotNullFunction<Module, List<WebLogicalRoot>>() {
      @NotNull
      public List<WebLogicalRoot> fun(final Module module) {
        final Collection<WebFacet> facets = WebFacet.getInstances(module);
        final List<WebLogicalRoot> list = ContainerUtil.concat(facets, new Function<WebFacet, Collection<? extends WebLogicalRoot>>() {
          public Collection<? extends WebLogicalRoot> fun(final WebFacet webFacet) {
            final List<WebRoot> roots = webFacet.getWebRoots();
            return ContainerUtil.mapNotNull(roots, new NullableFunction<WebRoot, WebLogicalRoot>() {
              public WebLogicalRoot fun(WebRoot webRoot) {
                // mapNotNull drops a root whose file does not resolve, so a facet whose roots are
                // all unresolved adds nothing to the list.
                final VirtualFile file = webRoot.getFile();
                return file != null ? new WebLogicalRoot(webRoot) : null;
              }
            });
          }
        });
        // Enforces the @NotNull return contract by throwing IllegalStateException instead of
        // returning null.
        if (list == null) {
          throw new IllegalStateException("@NotNull method com/intellij/j2ee/web/WebProjectComponent$1.fun must not return null");
        }
        return list;
      }
    });
    // Adding or removing a web facet changes what the provider above returns, so the listeners are
    // notified synchronously on the LOGICAL_ROOTS topic to query again.
    facetListenersRegistry.registerListener(WebFacet.ID, new ProjectWideFacetAdapter<WebFacet>() {
      public void facetAdded(final WebFacet webFacet) {
        project.getMessageBus().syncPublisher(LogicalRootsManager.LOGICAL_ROOTS).logicalRootsChanged();
      }

      public void facetRemoved(final WebFacet facet) {
        project.getMessageBus().syncPublisher(LogicalRootsManager.LOGICAL_ROOTS).logicalRootsChanged();
      }
    });
    // Adds, removes and changes of artifacts all go to onArtifactChanged; each handler first
    // rejects null arguments with IllegalArgumentException to keep its @NotNull parameters.
    project.getMessageBus().connect().subscribe(ArtifactManager.TOPIC, new ArtifactListener() {
      public void artifactAdded(@NotNull final Artifact artifact) {
        if (artifact == null) {
          throw new IllegalArgumentException(
            "Argument 0 for @NotNull parameter of com/intellij/j2ee/web/WebProjectComponent$3.artifactAdded must not be null");
        }
        onArtifactChanged(project, artifact);
      }

      public void artifactRemoved(@NotNull final Artifact artifact) {
        if (artifact == null) {
          throw new IllegalArgumentException(
            "Argument 0 for @NotNull parameter of com/intellij/j2ee/web/WebProjectComponent$3.artifactRemoved must not be null");
        }
        onArtifactChanged(project, artifact);
      }

      // A change such as a rename is handled like an add or remove; oldName is checked for null
      // but is not otherwise used.
      public void artifactChanged(@NotNull final Artifact artifact, @NotNull final String oldName) {
        if (artifact == null) {
          throw new IllegalArgumentException(
            "Argument 0 for @NotNull parameter of com/intellij/j2ee/web/WebProjectComponent$3.artifactChanged must not be null");
        }
        if (oldName == null) {
          throw new IllegalArgumentException(
            "Argument 1 for @NotNull parameter of com/intellij/j2ee/web/WebProjectComponent$3.artifactChanged must not be null");
        }
        onArtifactChanged(project, artifact);
      }
    });
  }

  /**
   * Only artifacts whose type is a web application cause a roots change, and it runs an empty
   * action, so the call serves only to broadcast that roots changed.
   */
  private static void onArtifactChanged(Project project, Artifact artifact) {
    if (WebArtifactUtil.getInstance().isWebApplication(artifact.getArtifactType())) {
      ProjectRootManagerEx.getInstanceEx(project).makeRootsChange(EmptyRunnable.INSTANCE, false, true);
    }
  }

  /**
   * Lifecycle hooks are empty because all setup is done in the constructor.
   */
  public void projectOpened() {
  }

  public void projectClosed() {
  }

  @NonNls
  @NotNull
  public String getComponentName() {
    if ("WebProjectComponent" == null) {
      throw new IllegalStateException("@NotNull method com/intellij/j2ee/web/WebProjectComponent.getComponentName must not return null");
    }
    return "WebProjectComponent";
  }

  public void initComponent() {
  }

  public void disposeComponent() {
  }
}
