/*
 * Base for editor providers that edit an EJB facet's ejb-jar model. It registers EjbJar as the
 * edited type under the EJB facet id, and maps every file to the facet's XML root whichever
 * VirtualFile is passed.
 */
package com.intellij.javaee.module.components;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.AbstractJavaeeFileEditorProvider;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractEjbEditorProvider extends AbstractJavaeeFileEditorProvider<EjbJar,EjbFacet> {

  public AbstractEjbEditorProvider() {
    super(EjbJar.class, EjbFacet.ID);
  }

  protected EjbJar getEditedElement(@NotNull EjbFacet facet, final VirtualFile file) {
    return facet.getXmlRoot();
  }
}
