/*
 * Supplies the transaction-attributes tab for an EJB module. It builds the editor with
 * DomFileEditor.createDomFileEditor from the ejb-jar element, a captioned header with its error
 * panel, and a factory that returns an EjbTransactionAttributesView as a committable panel.
 */
package com.intellij.javaee.module.components;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionAttributesView;
import com.intellij.openapi.util.Factory;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public class TransactionAttributesEditorProvider extends AbstractEjbEditorProvider {
  @Override
  @NotNull
  protected PerspectiveFileEditor createEditor(@NotNull final EjbJar ejbJar, @NotNull final EjbFacet ejbFacet) {
    final String name = J2EEBundle.message("ejb.module.properties.transaction.attributes.tab");
    // Unlike the method-permissions provider, the caption and its error panel are made once here,
    // outside the factory, and handed to the editor.
    CaptionComponent captionComponent = new CaptionComponent(name);
    captionComponent.initErrorPanel(ejbJar);
    DomFileEditor editor = DomFileEditor.createDomFileEditor(name,
                                             ejbJar,
                                             captionComponent,
                                             new Factory<CommittablePanel>() {
                                               @Override
                                               public CommittablePanel create() {
                                                 return new EjbTransactionAttributesView(ejbJar.getManager().getProject(), ejbFacet);
                                               }
                                             });
    assert editor != null;
    return editor;
  }

  public double getWeight() {
    // Returns 3, above the 2 returned by MethodPermissionsEditorProvider.
    return 3;
  }
}
