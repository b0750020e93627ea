/*
 * Supplies the method-permissions tab for an EJB module. The tab is a DOM file editor opened on
 * the XML file that holds the ejb-jar element, with a localized tab name. Its component comes from
 * a factory that wraps an EjbMethodPermissionsView for the facet in a captioned panel, with an
 * error panel bound to the ejb-jar element. The editor has no preferred focus component.
 */
package com.intellij.javaee.module.components;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.permissions.EjbMethodPermissionsView;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ui.BasicDomElementComponent;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class MethodPermissionsEditorProvider extends AbstractEjbEditorProvider {
  @Override
  @NotNull
  protected PerspectiveFileEditor createEditor(@NotNull final EjbJar ejbJar, @NotNull final EjbFacet ejbFacet) {
    final String name = J2EEBundle.message("ejb.module.properties.method.permissions.tab");
    XmlFile file = DomUtil.getFile(ejbJar);
    // The file's project and virtual file tell the editor which document it belongs to. The tab
    // name is used both as the editor name and as the caption text.
    DomFileEditor editor = new DomFileEditor<BasicDomElementComponent>(file.getProject(),
                                       file.getVirtualFile(),
                                       name,
                                       new Factory<BasicDomElementComponent>() {
                                         @Override
                                         public BasicDomElementComponent create() {
                                           // The view, caption and error panel are all built
                                           // inside the factory, so each call to create produces a
                                           // fresh set.
                                           EjbMethodPermissionsView view = new EjbMethodPermissionsView(ejbJar.getManager().getProject(), ejbFacet);
                                           CaptionComponent captionComponent = new CaptionComponent(name);
                                           DomUIFactory.getDomUIFactory().addErrorPanel(captionComponent, ejbJar);
                                           return DomFileEditor.createComponentWithCaption(view, captionComponent, ejbJar);
                                         }
                                       }) {
      // Returning null means no child component asks for initial focus.
      public JComponent getPreferredFocusedComponent() {
        return null;
      }
    };
    assert editor != null;
    return editor;
  }

  public double getWeight() {
    // Returns 2, below the 3 returned by TransactionAttributesEditorProvider.
    return 2;
  }
}
