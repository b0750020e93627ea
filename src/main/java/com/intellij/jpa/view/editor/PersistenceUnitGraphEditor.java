/*
 * Editor tab that shows the mapping graph of a persistence unit opened as a persistence-unit
 * virtual file. The constructor resolves the unit and facet from the file and builds a
 * PersistenceUnitMappingPage, and nearly all later behaviour delegates to that page. Background
 * highlighting is used only as a refresh trigger: its single pass collects nothing and calls reset
 * when applied, which re-syncs the page with the model. DOM selection and commit do nothing, and
 * the editor stays valid only while both the base editor and the page's unit are valid.
 */
package com.intellij.jpa.view.editor;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.codeHighlighting.HighlightingPass;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.view.PersistenceUnitMappingPage;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.PerspectiveFileEditor;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistenceUnitGraphEditor extends PerspectiveFileEditor {
  protected final PersistenceUnitMappingPage myComponent;

  public PersistenceUnitGraphEditor(final Project project, final VirtualFile file) {
    super(project, file);

    // The cast requires that this editor be created only for files of this class; findElement may
    // still return null here, and the page receives that null as is.
    PersistencePackageAsVirtualFileImpl persistenceUnitAsVirtualFile = (PersistencePackageAsVirtualFileImpl)file;
    final PersistencePackage persistenceUnit = persistenceUnitAsVirtualFile.findElement();
    final PersistenceFacet persistenceFacet = persistenceUnitAsVirtualFile.getPersistenceFacet();
    assert persistenceFacet != null;
    myComponent = new PersistenceUnitMappingPage(persistenceUnit, persistenceFacet);
    // Ties the page's lifetime to the editor, so disposing the editor also disposes the page.
    Disposer.register(this, myComponent);
  }

  public BackgroundEditorHighlighter getBackgroundHighlighter() {
    return new BackgroundEditorHighlighter() {
      @NotNull
      public HighlightingPass[] createPassesForEditor() {
        return new HighlightingPass[]{new HighlightingPass() {
          public void collectInformation(ProgressIndicator progress) {
          }

          public void applyInformationToEditor() {
            // Each highlighting round ends by resetting the page, so the graph follows changes in
            // the model.
            reset();
          }
        }};
      }

      @NotNull
      public HighlightingPass[] createPassesForVisibleArea() {
        // The visible area gets the same single reset pass as the whole editor.
        return createPassesForEditor();
      }
    };
  }

  protected DomElement getSelectedDomElement() {
    return null;
  }

  protected void setSelectedDomElement(@Nullable final DomElement selection) {

  }

  @NotNull
  public String getName() {
    return JpaMessages.message("editor.tab.persistence.unit.mapping");
  }

  public final JComponent getPreferredFocusedComponent() {
    // Focus goes to the Swing component of the graph's current view, which this cast requires to
    // be a Graph2DView.
    return ((Graph2DView)myComponent.getBuilder().getGraph().getCurrentView()).getJComponent();
  }


  public void commit() {
  }

  @Override
  public boolean isValid() {
    if (!super.isValid()) return false;

    final PersistencePackage persistenceUnit = myComponent.getUnit();
    // A null unit, for example when the name lookup failed at construction, makes the editor
    // invalid.
    return persistenceUnit != null && persistenceUnit.isValid();
  }

  public void reset() {
    myComponent.reset();
  }

  public StructureViewBuilder getStructureViewBuilder() {
    // The structure view shows a graph overview built from the page's view.
    return GraphViewUtil.createStructureViewBuilder(GraphManager.getGraphManager().createOverview(myComponent.getBuilder().getView()));
  }

  @NotNull
  protected JComponent createCustomComponent() {
    return myComponent.getComponent();
  }
}
