/*
 * Builds the EJB relations editor, a captioned DOM file editor over the facet's EjbJar with an
 * error panel. Its content panel is an EjbRelationsPage made by a factory.
 */
package com.intellij.javaee.module.components;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.moduleLevel.EjbRelationsPage;
import com.intellij.openapi.util.Factory;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public class EjbRelationsEditorProvider extends AbstractEjbEditorProvider {

  @NotNull
  protected PerspectiveFileEditor createEditor(@NotNull final EjbJar ejbJar, @NotNull final EjbFacet ejbFacet) {
    final String name = J2EEBundle.message("ejb.module.properties.ejb.relations.tab");
    // Unlike the general editor, this caption carries no icon.
    final CaptionComponent captionComponent = new CaptionComponent(name);
    DomUIFactory.getDomUIFactory().addErrorPanel(captionComponent, ejbJar);
    // The page is built through a Factory, so an EjbRelationsPage exists only once create is
    // called. The anonymous factory captures ejbFacet and ejbJar, which is why both parameters are
    // final.
    final DomFileEditor editor = DomFileEditor.createDomFileEditor(name, ejbJar, captionComponent, new Factory<CommittablePanel>() {
      public CommittablePanel create() {
        return new EjbRelationsPage(ejbFacet, ejbJar);
      }
    });
    // Throws IllegalStateException if no editor is produced, keeping the @NotNull contract.
    if (editor == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/module/components/EjbRelationsEditorProvider.createEditor must not return null");
    }
    return editor;
  }

  public double getWeight() {
    // Fixed weight reported to the editor framework; EjbModuleGeneralEditorProvider reports 0.239.
    return 1.0;
  }
}
