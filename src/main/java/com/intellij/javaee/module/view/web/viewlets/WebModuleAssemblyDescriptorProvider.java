/*
 * Provides the assembly descriptor editor for a web facet's WebApp root. It shows
 * WebModuleAssemblyDescriptorViewlets under a caption with the web module icon, and that caption
 * includes an error panel for the root element.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public class WebModuleAssemblyDescriptorProvider extends AbstractWebFileEditorProvider {
  @NotNull
  protected PerspectiveFileEditor createEditor(@NotNull final WebApp root, @NotNull final WebFacet facet) {
    final String assemblyDescriptor = J2EEBundle.message("web.module.properties.assembly.descriptor.tab");
    final CaptionComponent captionComponent = new CaptionComponent(assemblyDescriptor, JavaeeIcons.WEB_MODULE_BIG);

    DomUIFactory factory = DomUIFactory.getDomUIFactory();
    factory.addErrorPanel(captionComponent, new DomElement[]{root});

    final DomFileEditor fileEditor = DomFileEditor
      .createDomFileEditor(assemblyDescriptor, root, captionComponent, new WebModuleAssemblyDescriptorViewlets(root));
    // The factory result is asserted non-null so that this method keeps its NotNull contract.
    assert fileEditor != null;
    return fileEditor;
  }

  public double getWeight() {
    // Weight 1, against 0 for the servlet editor provider, sets this editor's position among the
    // perspective editors.
    return 1;
  }
}
