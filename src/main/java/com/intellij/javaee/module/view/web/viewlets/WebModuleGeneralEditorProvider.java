/*
 * Builds the general editor page for a web module descriptor. It uses a localized title and a
 * caption whose error panel is added through DomUIFactory for the WebApp root. A DomFileEditor
 * shows WebModuleGeneralViewlets built on the same root. Its weight of 0.239 is lower than the
 * references page's 1.01.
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

public class WebModuleGeneralEditorProvider extends AbstractWebFileEditorProvider {
  @NotNull
  protected PerspectiveFileEditor createEditor(@NotNull WebApp root, @NotNull WebFacet facet) {
    final String name = J2EEBundle.message("title.module.properties.general");
    CaptionComponent captionComponent = new CaptionComponent(name, JavaeeIcons.WEB_MODULE_BIG);
    DomUIFactory.getDomUIFactory().addErrorPanel(captionComponent, new DomElement[]{root});
    return DomFileEditor.createDomFileEditor(name, root, captionComponent, new WebModuleGeneralViewlets(root));
  }

  public double getWeight() {
    return 0.239D;
  }
}
