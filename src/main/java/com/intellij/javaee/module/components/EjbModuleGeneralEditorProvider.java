/*
 * Builds the general-properties editor for an EJB module. The editor is a captioned DOM file
 * editor over the facet's EjbJar, with an error panel attached to the caption and
 * EjbModuleGeneralViewlets for the facet as its content.
 */
package com.intellij.javaee.module.components;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.moduleLevel.viewlets.EjbModuleGeneralViewlets;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public class EjbModuleGeneralEditorProvider extends AbstractEjbEditorProvider {

  @NotNull
  protected PerspectiveFileEditor createEditor(@NotNull EjbJar ejbJar, @NotNull EjbFacet ejbFacet) {
    // The same localized tab name serves as both the caption text and the editor's name.
    final String name = J2EEBundle.message("ejb.module.properties.general.tab");
    final CaptionComponent captionComponent = new CaptionComponent(name, JavaeeIcons.EJB_MODULE_BIG);
    DomUIFactory.getDomUIFactory().addErrorPanel(captionComponent, ejbJar);
    final DomFileEditor editor = DomFileEditor.createDomFileEditor(name, ejbJar, captionComponent, new EjbModuleGeneralViewlets(ejbFacet));
    // Throws IllegalStateException if createDomFileEditor yields null, keeping the @NotNull
    // contract.
    if (editor == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/module/components/EjbModuleGeneralEditorProvider.createEditor must not return null");
    }
    return editor;
  }

  public double getWeight() {
    // Fixed weight reported to the editor framework; EjbRelationsEditorProvider reports 1.0.
    return 0.239;
  }
}
