/*
 * Shows a faces-config file as a navigation graph. The constructor resolves the file's config and
 * keeps a stable copy of it. The graph component is built on the first createCustomComponent call,
 * and selection, focus, structure view and reset all go through its builder.
 */
package com.intellij.jsf.yfilesGraph.editor;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.jsf.yfilesGraph.FacesNavigationGraphComponent;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesNavigationFileEditor extends PerspectiveFileEditor {
  private FacesNavigationGraphComponent myComponent;
  private final FacesConfig myFacesConfig;

  public FacesNavigationFileEditor(Project project, VirtualFile file) {
    super(project, file);

    assertFile(project, file);

    FacesConfig facesConfig = FacesConfigUtils.getFacesConfig(project, file);
    // The file must resolve to a faces config. If assertions are off, a null fails at
    // createStableCopy.
    assert facesConfig != null;
    myFacesConfig = facesConfig.createStableCopy();
  }

  protected DomElement getSelectedDomElement() {
    // Before createCustomComponent has run there is no component, so nothing is selected.
    return myComponent == null ? null : myComponent.getSelectedDomElement();
  }

  @Override
  public boolean isValid() {
    // The editor becomes invalid once the copied config element is no longer valid, even while the
    // file itself still is.
    return super.isValid() && myFacesConfig.isValid();
  }

  protected void setSelectedDomElement(@Nullable DomElement domElement) {
    myComponent.setSelectedDomElement(domElement);
  }

  protected void assertFile(Project project, VirtualFile file) {
  }

  @NotNull
  public String getName() {
    return FacesBundle.message("editor.tab.faces.navigation.y");
  }

  public final JComponent getPreferredFocusedComponent() {
    // Casts the builder's current view to Graph2DView to reach the Swing component that should
    // receive focus.
    return (((Graph2DView) myComponent.getBuilder().getGraph().getCurrentView()).getJComponent());
  }

  public void commit() {
  }

  public void reset() {
    // Rebuilds the graph from the model only while the editor passes its validity check.
    if (checkIsValid()) {
      myComponent.getBuilder().updateGraph();
    }
  }

  @Override
  public StructureViewBuilder getStructureViewBuilder() {
    return GraphViewUtil.createStructureViewBuilder(myComponent.getBuilder().getOverview());
  }

  @NotNull
  protected JComponent createCustomComponent() {
    if (myComponent == null) {
      myComponent = new FacesNavigationGraphComponent(myFacesConfig);
      // Registering under this editor disposes the graph together with the editor. The null check
      // above keeps repeated calls from registering a second component.
      Disposer.register(this, myComponent);
    }
    return myComponent;
  }

}
