/*
 * Shows a graph for one JSP page, built from a faces config that the caller supplies. The view id
 * locates the page in that config. It is taken from the config when one is declared for this file,
 * and otherwise the file name is used. Selection is not supported, and commit writes nothing back.
 */
package com.intellij.jsf.yfilesGraph.editor;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.jsf.yfilesGraph.FacesPageGraphComponent;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesPageFileEditor extends PerspectiveFileEditor {
  protected FacesPageGraphComponent myFacesPageComponent;

  private final FacesConfig myFacesConfig;

  public FacesPageFileEditor(Project project, @NotNull final VirtualFile file, @NotNull FacesConfig facesConfig) {
    super(project, file);
    myFacesConfig = facesConfig;
    assertFile(project, file);
  }

  public FacesPageGraphComponent getFacesPageComponent() {
    // Valid only after createCustomComponent has built the component.
    assert myFacesPageComponent != null;
    return myFacesPageComponent;
  }

  private FacesPageGraphComponent createComponent() {
    GenericValue<PathReference> pathReference = JsfCommonUtils.getViewId(getFacesConfig(), getVirtualFile());
    // Falls back to the bare file name when the config gives no view id. For example, a file
    // index.jsp with no declared view id is drawn under "index.jsp".
    String viewId = (pathReference != null) ? pathReference.getStringValue() : getVirtualFile().getName();
    return new FacesPageGraphComponent(getFacesConfig(), viewId);
  }

  private FacesConfig getFacesConfig() {
    return myFacesConfig;
  }

  protected void assertFile(Project project, VirtualFile file) {
  }

  @Nullable
  protected DomElement getSelectedDomElement() {
    // No DOM element is ever reported as selected. The setter below therefore ignores what it is
    // given.
    return null;
  }

  protected void setSelectedDomElement(DomElement domElement) {
  }

  public void commit() {
  }

  public void reset() {
    // Unlike the navigation editor, this rebuilds the graph without a validity check.
    getFacesPageComponent().getBuilder().updateGraph();
  }

  @NotNull
  public String getName() {
    return FacesBundle.message("editor.tab.faces.navigation.y");
  }

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return ((Graph2DView) myFacesPageComponent.getBuilder().getGraph().getCurrentView()).getJComponent();
  }

  @NotNull
  protected JComponent createCustomComponent() {
    if (myFacesPageComponent == null) {
      myFacesPageComponent = createComponent();
      // Ties the component's lifetime to this editor, so disposing the editor also disposes the
      // graph.
      Disposer.register(this, myFacesPageComponent);
    }
    return myFacesPageComponent;
  }

}
