/*
 * Collects packaging data for each Java EE facet while the module and run-configuration converters
 * run, then builds artifact states from it and saves them. Every shared map is keyed by a facet
 * pointer string. preProcessingFinished reads the inclusion counts and the facets without output,
 * so registrations must come before it. It adds exploded artifacts where a facet is included twice
 * or more, or is included nowhere and has no output. postProcessingFinished comes last: it merges
 * included elements into their parents, gives each exploded artifact its root element and saves
 * the exploded and archive artifacts.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.packaging.impl.artifacts.ArtifactState;
import com.intellij.util.PathUtil;

import gnu.trove.TObjectIntHashMap;
import gnu.trove.TObjectIntProcedure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeePackagingConverter extends AbstractPackagingConverter {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.converting.artifacts.JavaeePackagingConverter");
  /**
   * Holds at most one exploded artifact per facet pointer, because a later put replaces an earlier
   * one.
   */
  private Map<String, ArtifactState> myExplodedArtifacts = new HashMap<String, ArtifactState>();
  private Map<String, ArtifactState> myArchiveArtifacts = new HashMap<String, ArtifactState>();
  private Map<String, Element> myRootElements = new HashMap<String, Element>();
  private Map<String, Element> myExternalElements = new HashMap<String, Element>();
  /**
   * Counts how many times each facet was registered as included; the same parent registered twice
   * counts twice.
   */
  private TObjectIntHashMap<String> myFacet2InclusionsCount = new TObjectIntHashMap<String>();
  /**
   * Maps a parent element to the elements whose children postProcessingFinished copies into it.
   */
  private MultiValuesMap<Element, Element> myIncludedElements = new MultiValuesMap<Element, Element>(true);
  private Map<String, List<String>> myClasspathMap = new HashMap<String, List<String>>();
  private Set<String> myFacetsWithoutOutput = new HashSet<String>();

  public JavaeePackagingConverter(ConversionContext context) {
    super(context);
  }

  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return new JavaeeFacetConversionProcessor(this);
  }

  public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() {
    return new JavaeeRunConfigurationsConverter(this);
  }

  /**
   * A null explodedPath leaves the output path unset, as for the exploded artifacts added in
   * preProcessingFinished.
   */
  public void registerExplodedArtifact(String facetPointer, @Nullable String explodedPath) {
    myExplodedArtifacts.put(facetPointer, createArtifactState(facetPointer, true, explodedPath));
  }

  private static ArtifactState createArtifactState(String facetPointer, boolean exploded, @Nullable String outputPath) {
    ArtifactState state = new ArtifactState();
    state.setName(getArtifactName(facetPointer, exploded));
    state.setArtifactType(getArtifactType(FacetPointersManager.getFacetType(facetPointer), exploded));
    if (outputPath != null) {
      state.setOutputPath(outputPath);
    }
    return state;
  }

  /**
   * For a module "core" and a facet "Web", this gives "core:Web exploded" when exploded and
   * "core:Web" otherwise.
   */
  public static String getArtifactName(String facetPointer, boolean exploded) {
    return FacetPointersManager.getModuleName(facetPointer) + ":" + FacetPointersManager.getFacetName(facetPointer) + (exploded ? " exploded" : "");
  }

  /**
   * Any facet type other than web, ejb or javaeeApplication ends in an AssertionError, so only
   * those three kinds can be registered.
   */
  private static String getArtifactType(final String facetType, final boolean exploded) {
    if ("web".equals(facetType)) {
      return exploded ? "exploded-war" : "war";
    }
    if ("ejb".equals(facetType)) {
      return exploded ? "exploded-ejb" : "ejb-jar";
    }
    if ("javaeeApplication".equals(facetType)) {
      return exploded ? "exploded-ear" : "ear";
    }
    throw new AssertionError(facetType + " is not JavaEE facet type");
  }

  /**
   * For jarPath "/out/app.war" the output path is "/out" and the root archive is named "app.war".
   * The archive holds a reference, by name, to the exploded artifact of the same facet.
   */
  public void registerArchiveArtifact(@NotNull String facetPointer, @NotNull String jarPath) throws CannotConvertException {
    final String outputPath = PathUtil.getParentPath(jarPath);
    final ArtifactState state = createArtifactState(facetPointer, false, outputPath);
    final Element root = PackagingConversionUtil.createDirectoryOrArchive(PathUtil.getFileName(jarPath), true);
    PackagingConversionUtil.addArtifact(root, getArtifactName(facetPointer, true));
    state.setRootElement(root);
    myArchiveArtifacts.put(facetPointer, state);
  }

  @Nullable
  public ArtifactState getExplodedArtifact(final String facetPointer) {
    return myExplodedArtifacts.get(facetPointer);
  }

  public void registerIncludedFacet(String parentFacetPointer, String includedFacetPointer) {
    // increment only changes an existing entry, so a facet seen for the first time is seeded with
    // 0 and then counted as 1.
    if (!myFacet2InclusionsCount.contains(includedFacetPointer)) {
      myFacet2InclusionsCount.put(includedFacetPointer, 0);
    }
    myFacet2InclusionsCount.increment(includedFacetPointer);
    LOG.debug("Facet " + includedFacetPointer + " is included in " + parentFacetPointer);
  }

  public void preProcessingFinished() {
    myFacet2InclusionsCount.forEachEntry(new TObjectIntProcedure<String>() {
      public boolean execute(String facetPointer, int count) {
        // A facet included in two parents has count 2 and gets an exploded artifact with no output
        // path, unless one is already registered. A count of 1 leaves it alone.
        if (count >= 2 && !myExplodedArtifacts.containsKey(facetPointer)) {
          LOG.debug(facetPointer + " facet is included in " + count + " facets so exploded artifact will be created for it");
          registerExplodedArtifact(facetPointer, null);
        }
        // Returning true keeps forEachEntry going over every entry.
        return true;
      }
    });
    for (String facetPointer : myFacetsWithoutOutput) {
      // Facets that some parent includes are skipped here even when they have no output.
      if (!myFacet2InclusionsCount.containsKey(facetPointer) && !myExplodedArtifacts.containsKey(facetPointer)) {
        LOG.debug(facetPointer + " is not included into any facet and doesn't have output specified so exploded artifact will be created");
        registerExplodedArtifact(facetPointer, null);
      }
    }
  }

  public void postProcessingFinished() throws CannotConvertException {
    final Set<Element> parentsSet = myIncludedElements.keySet();
    // The parents are copied into an array first, so the loop walks a fixed snapshot even though
    // addChildElements is handed myIncludedElements itself.
    final Element[] parents = parentsSet.toArray(new Element[parentsSet.size()]);
    for (Element parent : parents) {
      final Collection<Element> included = myIncludedElements.get(parent);
      if (included != null) {
        for (Element element : included) {
          PackagingConversionUtil.addChildElements(parent, element, myIncludedElements);
        }
      }
    }

    for (Map.Entry<String, ArtifactState> entry : myExplodedArtifacts.entrySet()) {
      // A facet with no registered root still gets one, because getOrCreateRootElement creates an
      // empty artifact root on demand.
      entry.getValue().setRootElement(getOrCreateRootElement(entry.getKey()));
    }
    saveArtifacts(myExplodedArtifacts.values());
    saveArtifacts(myArchiveArtifacts.values());
  }

  /**
   * The first call for a facet creates and stores the root, and later calls return that same
   * element, so every caller adds to one shared tree.
   */
  public Element getOrCreateRootElement(String facetPointer) {
    Element element = myRootElements.get(facetPointer);
    if (element == null) {
      element = PackagingConversionUtil.createArtifactRoot();
      myRootElements.put(facetPointer, element);
    }
    return element;
  }

  public Element getOrCreateExternalElement(String facetPointer) {
    Element element = myExternalElements.get(facetPointer);
    if (element == null) {
      // A placeholder "temp" element, created once per facet and returned again on later calls.
      element = new Element("temp");
      myExternalElements.put(facetPointer, element);
    }
    return element;
  }

  public void include(Element parent, Element included) {
    myIncludedElements.put(parent, included);
  }

  /**
   * Returns null for a facet whose classpath was never created, unlike getOrCreateClasspath.
   */
  public List<String> getClasspath(String facetPointer) {
    return myClasspathMap.get(facetPointer);
  }

  public List<String> getOrCreateClasspath(String facetPointer) {
    List<String> classpath = myClasspathMap.get(facetPointer);
    if (classpath == null) {
      // The new list is stored before it is returned, so entries added by the caller stay visible
      // to later calls.
      classpath = new ArrayList<String>();
      myClasspathMap.put(facetPointer, classpath);
    }
    return classpath;
  }

  public void registerFacetWithoutOutput(String facetPointer) {
    myFacetsWithoutOutput.add(facetPointer);
  }
}
