/*
 * Facet configuration with no state of its own: its settings UI is a single
 * version-and-implementation editor tab, and readExternal and writeExternal leave the XML element
 * untouched, so nothing is saved or restored.
 */
package com.intellij.jsf.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import org.jdom.Element;

public class JsfFacetConfiguration implements FacetConfiguration {

  public FacetEditorTab[] createEditorTabs(final FacetEditorContext editorContext, final FacetValidatorsManager validatorsManager) {

    // A fresh editor is built on each call, bound to the given editor context and validators
    // manager.
    final FacesVersionAndImplementationEditor versionEditor = new FacesVersionAndImplementationEditor(editorContext, validatorsManager);
    return new FacetEditorTab[]{versionEditor};
  }

  public void readExternal(Element element) throws InvalidDataException {
  }

  public void writeExternal(Element element) throws WriteExternalException {
  }

}
