/*
 * Gives access to an EJB module's model and its EJB source roots. Each model getter except
 * getXmlDescriptor first calls refreshModelRoot. That method re-reads the ejb-jar descriptor from
 * the descriptors container and caches its DOM file. It also creates or drops an annotation-based
 * root, depending on the descriptor version and the metadata-complete flag. getMergedRoot then
 * combines the XML and annotation models. Source roots are kept as URL strings in the
 * configuration; the add, remove and set methods change them and fire a facet-changed event, while
 * getSourceRoots resolves them to files. Descriptor handling and listeners are delegated to a
 * JavaeeFacetCommonPart whose disposal is tied to the facet.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.model.annotations.ejb.EjbRootElementImpl;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.merged.MergedEjbRootElement;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFacetImpl extends EjbFacet implements JavaeeFacetEx {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.facet.EjbFacetImpl");
  /**
   * DOM file of the ejb-jar descriptor, or null when no descriptor model was found; only
   * refreshModelRoot sets it.
   */
  private DomFileElement<EjbJar> myEjbModuleDescriptor;
  /**
   * Annotation-based model; one instance is kept across refreshes while annotations stay enabled,
   * and it is set to null once they are not.
   */
  private EjbRootElementImpl myAnnotationsRootElement;
  private final JavaeeFacetCommonPart myCommonPart;

  public EjbFacetImpl(@NotNull final EjbFacetType facetType,
                      @NotNull final Module module,
                      final String name,
                      @NotNull final EjbFacetConfiguration configuration,
                      final Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    myCommonPart = new JavaeeFacetCommonPart(this, facetType.getDescriptorsMetaDataProvider(), configuration.getDescriptorsConfiguration());
    // Registering with Disposer disposes the common part together with this facet.
    Disposer.register(this, myCommonPart);
  }


  @Override
  public ConfigFileContainer getDescriptorsContainer() {
    return myCommonPart.getDescriptorsContainer();
  }

  @Override
  public JavaeeFacetCommonPart getCommonPart() {
    return myCommonPart;
  }

  public void onFacetChanged() {
  }

  public ModificationTracker getModificationTracker() {
    return myCommonPart.getModificationTracker();
  }

  public void addFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.addListener(listener);
  }

  public void removeFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.removeListener(listener);
  }

  public void disposeFacet() {
  }

  @Nullable
  public final EjbJar getXmlRoot() {
    refreshModelRoot();
    return myEjbModuleDescriptor == null ? null : myEjbModuleDescriptor.getRootElement();
  }

  @Override
  public final XmlFile getXmlDescriptor() {
    // Does not refresh, so it returns the file cached by the most recent call to getXmlRoot,
    // getAnnotationRoot or getMergedRoot, and null before any of them has run.
    return myEjbModuleDescriptor == null ? null : myEjbModuleDescriptor.getFile();
  }

  @Nullable
  public EjbRootElement getAnnotationRoot() {
    refreshModelRoot();
    return myAnnotationsRootElement;
  }

  private void refreshModelRoot() {
    final ConfigFile descriptor = getEjbJarDescriptor();
    final XmlFile xmlFile = descriptor == null ? null : descriptor.getXmlFile();
    final EjbJar xmlRoot = JamCommonUtil.getRootElement(xmlFile, EjbJar.class, getModule());

    final boolean annoEnabled = shouldCreateAnnotationRoot(xmlRoot);
    // The annotation root is created only on the transition to enabled, so repeated refreshes
    // reuse the same instance.
    if (myAnnotationsRootElement == null && annoEnabled) {
      myAnnotationsRootElement = new EjbRootElementImpl(this);
    }
    else if (myAnnotationsRootElement != null && !annoEnabled) {
      myAnnotationsRootElement = null;
    }

    // The cast relies on the parent of the descriptor's root element being its DomFileElement.
    myEjbModuleDescriptor = xmlRoot == null ? null : (DomFileElement<EjbJar>)xmlRoot.getParent();
  }

  private static boolean shouldCreateAnnotationRoot(final @Nullable EjbJar ejbJar) {
    // In unit-test mode the annotation root is always enabled.
    if (ApplicationManager.getApplication().isUnitTestMode()) return true;
    // With no descriptor, or an invalid one, annotations are the only source, so they are enabled.
    if (ejbJar == null || !ejbJar.isValid()) return true;
    final EjbDescriptorVersion ejbVersion = EjbUtil.getEjbJarVersion(DomService.getInstance().getContainingFile(ejbJar));
    // Enabled only for EJB 3.0 or later when metadata-complete is not explicitly true. For
    // example, a 2.1 descriptor gives false, and a 3.0 descriptor with metadata-complete="true"
    // gives false. A 3.0 descriptor without the attribute has a null value and gives true.
    return EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbVersion) <= 0 &&
           !Boolean.TRUE.equals(ejbJar.getMetadataComplete().getValue());
  }

  public void initFacet() {
    myCommonPart.initFacet();
    JavaeeUtil.installDomAndJamListeners(this, getCommonPart().getDescriptorsContainer());
  }

  @NotNull
  public final EjbRootElement getMergedRoot() {
    refreshModelRoot();
    if (myEjbModuleDescriptor != null) {
      final EjbJar ejbJar = myEjbModuleDescriptor.getRootElement();
      // Both models are merged only when annotations are enabled and the XML is not
      // metadata-complete; otherwise the XML root is used alone.
      if (myAnnotationsRootElement != null && !Boolean.TRUE.equals(ejbJar.getMetadataComplete().getValue())) {
        return new MergedEjbRootElement(this, myAnnotationsRootElement, ejbJar);
      }
      else {
        return ejbJar;
      }
    }
    else if (myAnnotationsRootElement != null) {
      return myAnnotationsRootElement;
    }
    else {
      // With neither a descriptor nor an annotation root, a merged element built from the facet
      // alone is returned, so the result is never null.
      return new MergedEjbRootElement(this);
    }
  }

  @Nullable
  public ConfigFile getEjbJarDescriptor() {
    return getDescriptorsContainer().getConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA);
  }

  public Collection<VirtualFile> getSourceRoots() {
    final ArrayList<VirtualFile> list = new ArrayList<VirtualFile>();
    final VirtualFileManager fileManager = VirtualFileManager.getInstance();
    for (final String url : getConfigurationImpl().getSourceRoots()) {
      // URLs that no longer resolve to a file are skipped without notice.
      final VirtualFile file = fileManager.findFileByUrl(url);
      if (file != null) {
        list.add(file);
      }
    }
    return list;
  }

  @NotNull
  public Collection<VirtualFile> getFacetRoots() {
    Collection<VirtualFile> roots = myCommonPart.getDescriptors();
    // Source roots are added to the collection returned by the common part itself, not to a copy.
    roots.addAll(getSourceRoots());
    return roots;
  }

  public void addEjbSourceRoot(@NotNull final String url) {
    final String[] sourceRoots = ModuleRootManager.getInstance(getModule()).getSourceRootUrls();
    // Preconditions: the URL must already be a module source root and must not be registered yet;
    // each is checked through LOG.assertTrue.
    LOG.assertTrue(Arrays.asList(sourceRoots).contains(url), "'" + url + "' is not a source root");

    final List<String> urls = getConfigurationImpl().getSourceRoots();
    LOG.assertTrue(!urls.contains(url), "'" + url + "' is already registered");

    // The URL is added to the configuration's live list, and then the change event is fired so
    // listeners see the new state.
    urls.add(url);
    JavaeeUtil.fireFacetChanged(this);
  }

  public void removeEjbSourceRoot(@NotNull final String url) {
    final List<String> sourceRoots = getConfigurationImpl().getSourceRoots();
    final boolean removed = sourceRoots.remove(url);
    // The change event is fired even when the URL was not in the list.
    LOG.assertTrue(removed, "Ejb source root '" + url + "' not found.");

    JavaeeUtil.fireFacetChanged(this);
  }

  public List<String> getEjbSourceRootUrls() {
    // Read-only view that still reflects later changes to the underlying configuration list.
    return Collections.unmodifiableList(getConfigurationImpl().getSourceRoots());
  }

  public void setEjbSourceRoots(@NotNull @NonNls final String[] urls) {
    // The array is copied into a new ArrayList, so the configuration owns a modifiable list
    // separate from the caller's array.
    getConfigurationImpl().setSourceRoots(new ArrayList<String>(Arrays.asList(urls)));
    JavaeeUtil.fireFacetChanged(this);
  }

  @NotNull
  public String[] getEjbSourceRoots() {
    final List<String> roots = getConfigurationImpl().getSourceRoots();
    final String[] ss = ArrayUtil.toStringArray(roots);
    return ss;
  }

  private EjbFacetConfigurationImpl getConfigurationImpl() {
    // Any configuration class other than EjbFacetConfigurationImpl makes this cast throw
    // ClassCastException.
    return (EjbFacetConfigurationImpl)getConfiguration();
  }
}
