/*
 * Holds the EJB facet's settings: the base Java EE configuration plus a list of EJB source-root
 * URLs. The list is stored in XML as an "ejbRoots" element with one "root" child per URL, each
 * carrying a "url" attribute. The class also builds the facet editor tab, and before returning it
 * registers a library validator and a Java EE validator with the validators manager. The URL list
 * is handed out by reference, so the facet class and the framework support provider change it in
 * place.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetEditorsFactory;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.facet.JavaeeFacetConfigurationBase;
import com.intellij.javaee.facet.JavaeeFacetEditorValidator;
import com.intellij.javaee.module.JavaeeLibrariesUtil;
import com.intellij.javaee.module.view.ejb.EjbFacetEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class EjbFacetConfigurationImpl extends JavaeeFacetConfigurationBase implements EjbFacetConfiguration {
  /**
   * Live list of root URLs; getSourceRoots returns this same object, so whatever callers add here
   * is what writeExternal later saves.
   */
  private List<String> mySourceRoots = new ArrayList<String>();

  protected EjbFacetConfigurationImpl(final ConfigFileMetaDataProvider metaDataProvider) {
    super(metaDataProvider);
  }

  public FacetEditorTab[] createEditorTabs(final FacetEditorContext context, final FacetValidatorsManager validatorsManager) {
    final EjbFacetImpl facet = (EjbFacetImpl)context.getFacet();
    // The facet's descriptor version is mapped to a Java EE version, which picks the expected
    // library set and the title the library validator shows.
    final JavaeeVersion javaeeVersion = EjbUtil.getJavaeeVersion(EjbUtil.getVersion(facet));

    final FacetLibrariesValidator validator = FacetEditorsFactory.getInstance().createLibrariesValidator(
      JavaeeLibrariesUtil.getJavaeeLibraryInfos(javaeeVersion), new FacetLibrariesValidatorDescription(javaeeVersion.getVersionTitle()), context, validatorsManager);
    validatorsManager.registerValidator(validator);
    validatorsManager.registerValidator(new JavaeeFacetEditorValidator(facet, context));
    return new FacetEditorTab[]{
      new EjbFacetEditor(facet, context, validatorsManager),
    };
  }

  @Override
  public void readExternal(final Element element) throws InvalidDataException {
    super.readExternal(element);
    // When there is no "ejbRoots" child, the list is left as it is.
    final Element child = element.getChild("ejbRoots");
    if (child != null) {
      final List<Element> list = child.getChildren("root");
      for (final Element root : list) {
        final String url = root.getAttributeValue("url");
        // Entries are appended in document order to whatever the list already holds; nothing is
        // cleared first.
        mySourceRoots.add(url);
      }
    }
  }

  public void setSourceRoots(final List<String> sourceRoots) {
    // Keeps the caller's list object itself rather than a copy, so later changes the caller makes
    // to that list show up here.
    mySourceRoots = sourceRoots;
  }

  public List<String> getSourceRoots() {
    return mySourceRoots;
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    super.writeExternal(element);
    // The "ejbRoots" element is written even when the list is empty, and readExternal reads that
    // empty element back as no roots.
    final Element roots = new Element("ejbRoots");
    for (final String url : mySourceRoots) {
      final Element root = new Element("root");
      root.setAttribute("url", url);
      roots.addContent(root);
    }
    element.addContent(roots);
  }
}
