/*
 * Shows a dialog with the project's modules and their facets as a tree, and lets the user pick one
 * facet. The tree is built from descriptors: the root project node yields a node for each module
 * that acceptsModule allows, and each module node yields a node for each facet that acceptsFacet
 * allows, so subclasses narrow the choice by overriding those two hooks. A tree selection listener
 * keeps mySelectedFacet in step with the selected node. The OK action is enabled only while a
 * facet node is selected, and a double-click on the table presses OK.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.util.ui.ColumnInfo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jetbrains.annotations.Nullable;

public class FacetChooserDialog extends DialogWrapper {

  private final Project myProject;
  private JamTreeTableView myTreeView;
  private Facet mySelectedFacet;

  /**
   * init() runs DialogWrapper's setup, which builds the tree through createCenterPanel.
   * updateOKAction then starts OK disabled, because no facet is selected yet.
   */
  protected FacetChooserDialog(Project project) {
    super(project, false);
    myProject = project;
    init();
    updateOKAction();
  }

  private void updateOKAction() {
    setOKActionEnabled(mySelectedFacet != null);
  }

  /**
   * Hook that accepts every module by default; returning false hides the module and all of its
   * facets.
   */
  protected boolean acceptsModule(Module module) {
    return true;
  }

  /**
   * Hook that accepts every facet by default; returning false leaves that facet out under its
   * module.
   */
  protected boolean acceptsFacet(Facet facet) {
    return true;
  }

  public Facet getSelectedFacet() {
    return mySelectedFacet;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    myTreeView = new MyTreeTableView(myProject, new ProjectDescriptor(myProject));
    myTreeView.getTree().addTreeSelectionListener(new TreeSelectionListener() {
      @Override
      public void valueChanged(TreeSelectionEvent e) {
        NodeDescriptor nodeDescriptor = myTreeView.getSelectedDescriptor();
        // Selecting the project or a module node, or clearing the selection, sets the field to
        // null, which disables OK.
        mySelectedFacet = nodeDescriptor != null && nodeDescriptor.getElement() instanceof Facet ? (Facet)nodeDescriptor.getElement() : null;
        updateOKAction();
      }
    });
    // The speed search installs itself on the table when constructed, so its result is not kept.
    new TreeTableSpeedSearch(myTreeView.getTreeTableView());
    myTreeView.getTreeTableView().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Only double-clicks count, and OK fires only when a facet is selected, so double-clicking
        // a module just acts on the tree.
        if (e.getClickCount()!=2) return;
        if (isOKActionEnabled()) {
          doOKAction();
        }
      }
    });
    return myTreeView.getComponent();
  }

  @Override
  protected void dispose() {
      // The tree view is released before the dialog's own disposal.
      Disposer.dispose(myTreeView);
      super.dispose();
  }

  private class MyTreeTableView extends JamTreeTableView {

    public MyTreeTableView(Project project, JamNodeDescriptor root) {
      super(project, root);
      init();
    }

    protected boolean isShowTree() {
      return true;
    }

    protected ColumnInfo[] createColumnInfos() {
      // A single tree column with a blank header, so only the node texts and icons are shown.
      return new ColumnInfo[]{new TreeColumnInfo(" ")};
    }
  }

  private class ProjectDescriptor extends JamNodeDescriptor<Project> {
    protected ProjectDescriptor(Project project) {
      // The root node has no parent descriptor.
      super(project, null, null, project);
    }

    protected String getNewNodeText() {
      return null;
    }

    public JamNodeDescriptor[] getChildren() {
      final ArrayList<JamNodeDescriptor> result = new ArrayList<JamNodeDescriptor>();
      for (Module module : ModuleManager.getInstance(getElement()).getModules()) {
        if (acceptsModule(module)) {
          result.add(new ModuleDescriptor(getElement(), this, module));
        }
      }
      return result.toArray(new JamNodeDescriptor[result.size()]);
    }
  }

  class ModuleDescriptor extends JamNodeDescriptor<Module> {
    protected ModuleDescriptor(Project project, JamNodeDescriptor parentDescriptor, Module element) {
      super(project, parentDescriptor, null, element);
    }

    public JamNodeDescriptor[] getChildren() {
      final ArrayList<JamNodeDescriptor> result = new ArrayList<JamNodeDescriptor>();
      // Facets are added in FacetManager's sorted order, filtered by acceptsFacet.
      for (Facet facet : FacetManager.getInstance(getElement()).getSortedFacets()) {
        if (acceptsFacet(facet)) {
          result.add(new FacetDescriptor(getElement().getProject(), this, facet));
        }
      }
      return result.toArray(new JamNodeDescriptor[result.size()]);
    }

    protected String getNewNodeText() {
      return getElement().getName();
    }

    protected Icon getNewOpenIcon() {
      return ModuleType.get(getElement()).getNodeIcon(true);
    }

    protected Icon getNewClosedIcon() {
      return ModuleType.get(getElement()).getNodeIcon(false);
    }
  }

  static class FacetDescriptor extends JamNodeDescriptor<Facet> {
    protected FacetDescriptor(Project project, JamNodeDescriptor parentDescriptor, Facet element) {
      super(project, parentDescriptor, null, element);
    }

    protected String getNewNodeText() {
      return getElement().getName();
    }

    protected Icon getNewOpenIcon() {
      return getElement().getType().getIcon();
    }

    protected Icon getNewClosedIcon() {
      return getElement().getType().getIcon();
    }
  }
}
