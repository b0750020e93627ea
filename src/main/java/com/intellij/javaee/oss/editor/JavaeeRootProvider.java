/*
 * Supplies a file editor for a server-specific descriptor root. The editor takes its title and
 * icon from the server integration, shows errors found in the root element, and hosts a panel that
 * each subclass builds in createPanel. The integration and the weight are fixed at construction.
 */
package com.intellij.javaee.oss.editor;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.module.view.AbstractJavaeeFileEditorProvider;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.CaptionComponent;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeRootProvider<T extends JavaeeDomModelElement, F extends JavaeeFacet> extends AbstractJavaeeFileEditorProvider<T,F> {
  private final JavaeeIntegration myIntegration;
  private final double myWeight;

  protected JavaeeRootProvider(Class<T> type,
                               FacetTypeId<F> facetTypeId,
                               JavaeeIntegration integration,
                               double weight) {
    super(type, facetTypeId);
    myIntegration = integration;
    myWeight = weight;
  }

  private JavaeeIntegration getIntegration() {
    return myIntegration;
  }

  public double getWeight() {
    return myWeight;
  }

  protected String getTitle() {
    // The bundle's Editor.title text is filled in with the integration's name, so each server gets
    // its own editor title.
    return JavaeeBundle.getText("Editor.title", getIntegration().getName());
  }

  @NotNull
  protected PerspectiveFileEditor createEditor(@NotNull T root, @NotNull F facet) {
    CaptionComponent caption = new CaptionComponent(getTitle(), getIntegration().getBigIcon());
    // The caption is replaced by the one the factory returns, so the editor below takes its text
    // and component from the version with the error panel.
    caption = DomUIFactory.getDomUIFactory().addErrorPanel(caption, new DomElement[]{root});
    DomFileEditor editor = DomFileEditor.createDomFileEditor(caption.getText(), root, caption, createPanel(root, facet));
    return editor;
  }


  protected abstract CommittablePanel createPanel(@NotNull T root, @NotNull F facet);

}
