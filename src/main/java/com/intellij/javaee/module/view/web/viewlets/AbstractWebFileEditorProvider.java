/*
 * Specializes the Java EE file editor provider for web modules, using WebApp as the model type and
 * the web facet id as the key.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.AbstractJavaeeFileEditorProvider;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractWebFileEditorProvider extends AbstractJavaeeFileEditorProvider<WebApp, WebFacet> {
  public AbstractWebFileEditorProvider() {
    super(WebApp.class, WebFacet.ID);
  }

  /**
   * The file argument is ignored, so the facet's root descriptor is what gets edited.
   */
  protected WebApp getEditedElement(@NotNull WebFacet facet, VirtualFile file) {
    return facet.getRoot();
  }
}
