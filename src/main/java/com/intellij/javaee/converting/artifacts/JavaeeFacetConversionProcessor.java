package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.openapi.util.JDOMExternalizer;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.packaging.impl.artifacts.ArtifactState;
import com.intellij.util.PathUtil;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts the build and packaging settings of a module's JavaEE facets (web, ejb,
 * javaeeApplication). A facet's configuration holds them as
 * <pre>
 * &lt;building&gt;&lt;setting name="EXPLODED_URL" value="file://..."/&gt;&lt;setting name="EXPLODED_ENABLED" value="true"/&gt;
 *            &lt;setting name="JAR_URL" value="file://.../a.war"/&gt;&lt;setting name="JAR_ENABLED" value="true"/&gt;&lt;/building&gt;
 * &lt;packaging&gt;&lt;containerElement .../&gt;...&lt;/packaging&gt;
 * </pre>
 * preProcess registers the facet's artifacts and which facets include which; process fills the
 * facet's root element from the packaging entries and removes both old elements.
 */
public class JavaeeFacetConversionProcessor extends ConversionProcessor<ModuleSettings> {
  /**
   * Only facets of these types are converted; the settings of other facets are left as they are.
   */
  @NonNls static final String[] FACET_TYPES = {"web", "ejb", "javaeeApplication"};
  @NonNls private static final String BUILDING = "building";
  @NonNls private static final String PACKAGING = "packaging";
  private final JavaeePackagingConverter myConverter;

  public JavaeeFacetConversionProcessor(JavaeePackagingConverter converter) {
    myConverter = converter;
  }

  public boolean isConversionNeeded(ModuleSettings moduleSettings) {
    for (Element facet : getJavaeeFacets(moduleSettings)) {
      Element configuration = facet.getChild("configuration");
      // Either old element alone is enough to need conversion; process removes both.
      if (configuration != null && (configuration.getChild(BUILDING) != null || configuration.getChild(PACKAGING) != null)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Registers each facet's exploded artifact (EXPLODED_ENABLED) and archive artifact (JAR_ENABLED, which also needs an
   * exploded artifact); a facet with neither is registered as having no output. Facet entries in the packaging are
   * registered as inclusions.
   */
  public void preProcess(ModuleSettings moduleSettings) throws CannotConvertException {
    for (Element facet : getJavaeeFacets(moduleSettings)) {
      // The pointer has the form module/type/name, the same as facetId in packaging entries, so
      // registrations and links match up.
      String facetPointer = getFacetPointer(moduleSettings, facet);
      Element configuration = facet.getChild("configuration");
      // A facet without configuration or building settings is still registered, as a facet without
      // output.
      Element building = configuration == null ? null : configuration.getChild(BUILDING);
      boolean hasOutput = false;
      if (building != null) {
        if (JDOMExternalizer.readBoolean(building, "EXPLODED_ENABLED")) {
          // The path is null when EXPLODED_URL is missing or empty.
          myConverter.registerExplodedArtifact(facetPointer, getPath(building, "EXPLODED_URL", moduleSettings));
          hasOutput = true;
        }
        String jarPath = getPath(building, "JAR_URL", moduleSettings);
        // JAR_ENABLED without a JAR_URL registers no archive; with no exploded output either, the
        // facet counts as having none.
        if (JDOMExternalizer.readBoolean(building, "JAR_ENABLED") && jarPath != null) {
          // the archive holds the exploded artifact, which keeps the facet's packaging: a jar-only facet gets one without output
          if (!hasOutput) myConverter.registerExplodedArtifact(facetPointer, null);
          myConverter.registerArchiveArtifact(facetPointer, jarPath);
          hasOutput = true;
        }
      }
      if (!hasOutput) {
        myConverter.registerFacetWithoutOutput(facetPointer);
      }
      Element packaging = configuration == null ? null : configuration.getChild(PACKAGING);
      if (packaging != null) {
        // Only facet entries are registered here; process relies on these registrations when it
        // resolves facet links.
        for (Object child : packaging.getChildren("containerElement")) {
          Element element = (Element)child;
          String included = element.getAttributeValue("facetId");
          // Entries without facetId are skipped here; process then fails on them with
          // CannotConvertException.
          if ("facet".equals(element.getAttributeValue("type")) && included != null) {
            myConverter.registerIncludedFacet(facetPointer, included);
          }
        }
      }
    }
  }

  public void process(ModuleSettings moduleSettings) throws CannotConvertException {
    for (Element facet : getJavaeeFacets(moduleSettings)) {
      String facetPointer = getFacetPointer(moduleSettings, facet);
      Element configuration = facet.getChild("configuration");
      if (configuration == null) continue;
      Element packaging = configuration.getChild(PACKAGING);
      if (packaging != null) {
        FacetPackagingProcessor processor = new FacetPackagingProcessor(facetPointer, moduleSettings, myConverter);
        // The packaging is converted before the old elements are detached, since the processor
        // reads them.
        PackagingConversionUtil.processPackagingElements(packaging, moduleSettings, myConverter.getContext(), processor);
        // Removing the old elements is what makes isConversionNeeded false for this module
        // afterwards.
        packaging.detach();
      }
      Element building = configuration.getChild(BUILDING);
      if (building != null) {
        building.detach();
      }
    }
  }

  private static List<Element> getJavaeeFacets(ModuleSettings moduleSettings) {
    List<Element> facets = new ArrayList<Element>();
    // Facets come type by type in FACET_TYPES order, not in the order they appear in the module
    // file.
    for (String type : FACET_TYPES) {
      facets.addAll(moduleSettings.getFacetElements(type));
    }
    return facets;
  }

  private static String getFacetPointer(ModuleSettings moduleSettings, Element facet) {
    return FacetPointersManager.constructId(moduleSettings.getModuleName(), facet.getAttributeValue("type"), facet.getAttributeValue("name"));
  }

  /** The setting's URL as a path with macros expanded; null when the setting is missing or empty. */
  @Nullable
  private String getPath(Element building, String name, ModuleSettings moduleSettings) {
    String url = JDOMExternalizer.readString(building, name);
    if (url == null || url.length() == 0) return null;
    return myConverter.expandModuleMacros(VfsUtil.urlToPath(url), moduleSettings);
  }

  /**
   * Packaging of one facet: items go into the facet's root element (or its external element for
   * "../" paths); the classpath is the converter's classpath of the facet.
   */
  private static class FacetPackagingProcessor extends ContainerElementProcessorBase<JavaeePackagingConverter> {
    private final String myFacetPointer;

    private FacetPackagingProcessor(String facetPointer, ModuleSettings moduleSettings, JavaeePackagingConverter converter) {
      // Root and external elements come from the converter per facet, so every processor of one
      // facet fills the same ones.
      super(converter.getOrCreateRootElement(facetPointer), converter.getOrCreateExternalElement(facetPointer), moduleSettings, converter);
      myFacetPointer = facetPointer;
    }

    public void processModuleLink(@NotNull String moduleName, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
      Element parent = PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod);
      PackagingConversionUtil.addModuleOutput(parent, moduleName);
      // A module output adds its output path's classpath entry, once per path.
      addToClasspath(packagingMethod, outputPath);
    }

    /**
     * An included facet with an exploded artifact is referenced by that artifact's name; otherwise
     * its root element's content is included here (resolved when processing is finished).
     */
    public void processFacetLink(@Nullable String facetPointer, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod)
      throws CannotConvertException {
      if (facetPointer == null) {
        throw new CannotConvertException("Facet link without facetId in " + myFacetPointer);
      }
      Element parent = PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod);
      // Exploded artifacts of other facets are known only when preProcess has registered them.
      ArtifactState exploded = myContext.getExplodedArtifact(facetPointer);
      if (exploded != null) {
        PackagingConversionUtil.addArtifact(parent, exploded.getName());
      }
      else {
        // A facet without an exploded artifact has nothing to reference, so its root's content is
        // included here instead.
        myContext.include(parent, myContext.getOrCreateRootElement(facetPointer));
      }
      addToClasspath(packagingMethod, outputPath);
    }

    protected List<String> getOrCreateClasspath() {
      // The list is kept per facet by the converter, so entries from all processors of the facet
      // collect in one place.
      return myContext.getOrCreateClasspath(myFacetPointer);
    }
  }
}
