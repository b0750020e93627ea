/*
 * Offers a "From Modules..." template for exploded Java EE artifacts. The user picks from the Java
 * modules that have a facet of the artifact type's facet kind. The new root then holds the output
 * of every reachable module, the libraries they depend on and the resources of their Java EE
 * facets. Modules and libraries are placed at the default paths the artifact type reports for each
 * output kind, and facet resources go directly under the root.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleSourceOrderEntry;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.ui.configuration.ChooseModulesDialog;
import com.intellij.packaging.artifacts.ArtifactTemplate;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ArtifactRootElement;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.elements.LibraryPackagingElement;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ExplodedArtifactForModulesTemplate extends ArtifactTemplate {
  private final PackagingElementResolvingContext myContext;
  private final JavaeeArtifactTypeBase myType;

  public ExplodedArtifactForModulesTemplate(PackagingElementResolvingContext context, JavaeeArtifactTypeBase type) {
    myContext = context;
    myType = type;
  }

  @Override
  public String getPresentableName() {
    return "From Modules...";
  }

  /**
   * Shows a modal module chooser and builds the artifact only from the chosen modules. The
   * artifact name is suggested from the first chosen module and the type's facet kind.
   */
  public NewArtifactConfiguration createArtifact() {
    final List<Module> modules = getModulesWithAppropriateFacets(myType, myContext);
    final ChooseModulesDialog dialog = new ChooseModulesDialog(myContext.getProject(), modules, "Select Modules",
                                                               "Selected modules will be included in the created artifact with all dependencies");
    dialog.show();
    final List<Module> selectedModules = dialog.getChosenElements();
    // With nothing chosen, no artifact is created and null is returned.
    if (selectedModules.isEmpty()) {
      return null;
    }

    final ArtifactRootElement<?> rootElement = createRootElement(selectedModules);

    // The list is known to be non-empty here, so the first item is never the null default.
    String moduleName = ContainerUtil.getFirstItem(selectedModules, null).getName();
    String artifactName = JavaeeUtil.suggestArtifactName(moduleName, null, myType.getFacetTypeId());
    return new NewArtifactConfiguration((CompositePackagingElement<?>)rootElement, artifactName, (ArtifactType)myType);
  }

  /**
   * A module qualifies only if its module type is the Java module type and it has at least one
   * facet of the artifact type's facet kind. The result keeps the provider's module order.
   */
  public static List<Module> getModulesWithAppropriateFacets(final JavaeeArtifactTypeBase type,
                                                             final PackagingElementResolvingContext context) {
    final List<Module> modules = new ArrayList<Module>();
    for (Module module : context.getModulesProvider().getModules()) {
      if (ModuleType.get(module) instanceof JavaModuleType) {
        final Collection<? extends JavaeeFacet> facets = context.getFacetsProvider().getFacetsByType(module, type.getFacetTypeId());
        if (!facets.isEmpty()) {
          modules.add(module);
        }
      }
    }
    return modules;
  }

  /**
   * Walks the production, runtime, non-SDK order entries of the chosen modules recursively, so
   * transitive module dependencies are included. Linked sets drop duplicates and keep the order of
   * first appearance, which fixes the order of the created elements.
   */
  private ArtifactRootElement<?> createRootElement(List<Module> mainModules) {
    final Set<Module> modules = new LinkedHashSet<Module>();
    final Set<Library> libraries = new LinkedHashSet<Library>();
    final Set<JavaeeFacet> facets = new LinkedHashSet<JavaeeFacet>();
    OrderEnumerator orderEnumerator =
      ProjectRootManager.getInstance(myContext.getProject()).orderEntries(mainModules);
    orderEnumerator.using(myContext.getModulesProvider()).productionOnly().runtimeOnly().withoutSdk().recursively().forEach(
      new Processor<OrderEntry>() {
        @Override
        public boolean process(final OrderEntry entry) {
          if (entry instanceof ModuleSourceOrderEntry) {
            final Module ownerModule = entry.getOwnerModule();
            modules.add(ownerModule);
            // For every module reached, the facets of every Java EE facet type are gathered, not
            // only the artifact type's own kind.
            for (FacetTypeId<? extends JavaeeFacet> typeId : JavaeeFacetUtil.getInstance().getAllJavaeeFacetTypes()) {
              facets.addAll(myContext.getFacetsProvider().getFacetsByType(ownerModule, typeId));
            }
          }
          else if (entry instanceof LibraryOrderEntry) {
            final Library library = ((LibraryOrderEntry)entry).getLibrary();
            // Unresolved library entries and standard Java EE libraries are left out of the
            // artifact.
            if (library != null && !JavaeeArtifactTypeBase.isStandardJavaeeLibary(library)) {
              libraries.add(library);
            }
          }
          // Returning true lets the enumeration visit every entry.
          return true;
        }
      });

    final PackagingElementFactory factory = PackagingElementFactory.getInstance();
    final ArtifactRootElement<?> rootElement = factory.createArtifactRootElement();

    // One path is used for all module outputs. If the type returns null for class directories, no
    // module output is added at all.
    final String pathForDirectories = myType.getDefaultPathFor(PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES);
    for (Module module : modules) {
      if (pathForDirectories != null) {
        // Directories along the path are created on demand, and each module output is added only
        // once.
        factory.getOrCreateDirectory(rootElement, pathForDirectories).addOrFindChild(factory.createModuleOutput(module));
      }
    }

    for (Library library : libraries) {
      // Each library is placed according to its own output kind. For example, with an EJB type a
      // library that yields jar files gets null and is skipped.
      String path = myType.getDefaultPathFor(LibraryPackagingElement.getKindForLibrary(library));
      if (path != null) {
        factory.getOrCreateDirectory(rootElement, path).addOrFindChildren(factory.createLibraryElements(library));
      }
    }

    // Facet resources are added directly under the root, one element per facet.
    for (JavaeeFacet facet : facets) {
      rootElement.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(facet));
    }

    return rootElement;
  }
}
