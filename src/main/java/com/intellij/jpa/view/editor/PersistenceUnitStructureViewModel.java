/*
 * Structure-view model that presents a persistence unit as a two-level tree: the unit at the root
 * and one leaf per persistent object found in the facet's entity mappings for that unit. The tree
 * is built anew on every getRoot and getChildren call from the facet's current mappings. Listener
 * registration is ignored, so the model never sends change notifications. A leaf navigates by
 * selecting its entity in the diagram, and the diagram's selected entity is reported as the
 * current editor element, linking tree and diagram both ways. Groupers, sorters and filters are
 * empty, so the leaves keep the order the query returns.
 */
package com.intellij.jpa.view.editor;

import com.intellij.ide.structureView.FileEditorPositionListener;
import com.intellij.ide.structureView.ModelListener;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.Disposable;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PersistenceUnitStructureViewModel implements StructureViewModel, Disposable {
  private final PersistencePackage myUnit;
  private final PersistenceFacet myFacet;
  private final PersistenceDiagram myDiagram;

  public PersistenceUnitStructureViewModel(final PersistencePackage unit,
                                           final PersistenceFacet facet,
                                           final PersistenceDiagram diagram) {
    myUnit = unit;
    myFacet = facet;
    myDiagram = diagram;
  }

  public Object getCurrentEditorElement() {
    // Null when nothing is selected in the diagram.
    return myDiagram.getSelectedEntity();
  }

  /**
   * Registration does nothing, so the tree is not refreshed on selection moves or model changes.
   */
  public void addEditorPositionListener(final FileEditorPositionListener listener) {
  }

  public void removeEditorPositionListener(final FileEditorPositionListener listener) {
  }

  public void addModelListener(final ModelListener modelListener) {
  }

  public void removeModelListener(final ModelListener modelListener) {
  }

  @Override
  @NotNull
  public StructureViewTreeElement getRoot() {
    // A new root is made on each call; it has no state of its own and reads the outer fields.
    return new UnitElement();
  }

  public void dispose() {
  }

  public boolean shouldEnterElement(final Object element) {
    // Only the unit itself is entered, and the comparison is by identity.
    return myUnit == element;
  }

  @NotNull
  public Grouper[] getGroupers() {
    return Grouper.EMPTY_ARRAY;
  }

  @NotNull
  public Sorter[] getSorters() {
    return Sorter.EMPTY_ARRAY;
  }

  @NotNull
  public Filter[] getFilters() {
    return Filter.EMPTY_ARRAY;
  }

  private class UnitElement implements StructureViewTreeElement, ItemPresentation {
    public UnitElement() {
    }

    public Object getValue() {
      return myUnit;
    }

    public ItemPresentation getPresentation() {
      return this;
    }

    public TreeElement[] getChildren() {
      final Collection<PersistentObject> objects =
        PersistenceCommonUtil.queryPersistentObjects(myFacet.getEntityMappings(myUnit)).findAll();
      TreeElement[] result = new TreeElement[objects.size()];
      int i = 0;
      for (PersistentObject object : objects) {
        result[i++] = new ObjectElement(object);
      }
      return result;
    }

    public void navigate(final boolean requestFocus) {
    }

    public boolean canNavigate() {
      // The root cannot be navigated, so activating it does nothing.
      return false;
    }

    public boolean canNavigateToSource() {
      return true;
    }

    public String getPresentableText() {
      // Text and icon come from the presentation manager for the unit object.
      return ElementPresentationManager.getElementName(getValue());
    }

    public String getLocationString() {
      return null;
    }

    @Override
    public Icon getIcon(final boolean open) {
      return ElementPresentationManager.getIcon(getValue());
    }
  }

  private class ObjectElement implements StructureViewTreeElement, ItemPresentation {
    private final PersistentObject myObject;

    public ObjectElement(final PersistentObject object) {
      myObject = object;
    }

    public Object getValue() {
      return myObject;
    }

    public ItemPresentation getPresentation() {
      return this;
    }

    public TreeElement[] getChildren() {
      // Entities are leaves, so their attributes are not listed.
      return EMPTY_ARRAY;
    }

    public void navigate(final boolean requestFocus) {
      // Navigating a leaf selects its entity in the diagram rather than opening its source.
      myDiagram.selectEntity(myObject);
    }

    public boolean canNavigate() {
      return true;
    }

    public boolean canNavigateToSource() {
      return true;
    }

    public String getPresentableText() {
      return ElementPresentationManager.getElementName(getValue());
    }

    public String getLocationString() {
      return null;
    }

    @Override
    public Icon getIcon(final boolean open) {
      return ElementPresentationManager.getIcon(getValue());
    }
  }
}
