/*
 * Base for a tree node that lists one kind of JSF element in a module, gathered from two sources:
 * faces-config XML models and annotated classes. getChildren puts the XML-derived nodes first,
 * grouping them under facet and model nodes only when there is more than one facet or model. It
 * then appends the annotated nodes in sorted order. Subclasses supply the per-kind pieces through
 * addAnnotatedNodes and getFacesDomModelNodes. The library flag decides which XML models are read
 * and which annotated elements subclasses ask for.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractJsfTypeNode extends SimpleNode {

  private Module myModule;
  private JsfNodeTypes myType;
  private boolean myShowFromLibraries;

  protected AbstractJsfTypeNode(JsfModuleNode jsfModuleNode, @NotNull Module module, @NotNull JsfNodeTypes type, final boolean showFromLibraries) {
    super(jsfModuleNode);
    myModule = module;
    myType = type;
    myShowFromLibraries = showFromLibraries;
  }

  public Module getModule() {
    return myModule;
  }

  public JsfNodeTypes getType() {
    return myType;
  }

  /**
   * Identity uses the node type and library flag only; the module is not part of it.
   */
  public Object[] getEqualityObjects() {
    return new Object[]{myType, myShowFromLibraries};
  }

  /**
   * Example: one web facet with one model holding two converters, plus one annotated converter
   * class, gives three flat children: the two XML nodes, then the annotated one.
   */
  public final SimpleNode[] getChildren() {
    List<SimpleNode> nodes = new ArrayList<SimpleNode>();
    Collection<JsfModelElementNode> annotatedNodes = JsfModelNodeUtils.createSortedList();
    addFacesConfigsNodes(nodes);
    addAnnotatedNodes(annotatedNodes);
    nodes.addAll(annotatedNodes);
    return nodes.toArray(new SimpleNode[nodes.size()]);
  }

  private void addFacesConfigsNodes(final List<SimpleNode> nodes) {
    // A single facet is flattened into this node. With several, each facet that yields nodes gets
    // its own group, and facets with no nodes are left out; no facets means no XML nodes.
    final Collection<WebFacet> webFacets = WebFacet.getInstances(getModule());
    if (webFacets.size() == 1) {
      nodes.addAll(getWebFacetsNodes(webFacets.iterator().next()));
    } else {
      for (final WebFacet facet : webFacets) {
        final Collection<SimpleNode> webFacetNodes = getWebFacetsNodes(facet);
        if (webFacetNodes.size() > 0) {
          // The anonymous subclass returns the children already computed here instead of computing
          // them again.
          nodes.add(new WebFacetNode(facet, this) {
            public SimpleNode[] getChildren() {
              return webFacetNodes.toArray(new SimpleNode[webFacetNodes.size()]);
            }
          });
        }
      }
    }
  }

  @NotNull
  private Collection<SimpleNode> getWebFacetsNodes(@NotNull final WebFacet facet) {
    final Collection<SimpleNode> nodes = new ArrayList<SimpleNode>();
    final List<FacesDomModel> models = getFacesDomModels(facet);
    // Same flattening per model: a lone model's nodes are added directly, while with several
    // models each non-empty one gets its own FacesModelNode.
    if (models.size() == 1) {
      nodes.addAll(getFacesDomModelNodes(models.get(0)));
    } else {
      for (final FacesDomModel model : models) {
        final Collection<SimpleNode> modelNodes = getFacesDomModelNodes(model);
        if (modelNodes.size() > 0) {
          nodes.add(new FacesModelNode(facet.getModule().getProject(), model, this) {
            public SimpleNode[] getChildren() {
              return modelNodes.toArray(new SimpleNode[modelNodes.size()]);
            }
          });
        }
      }
    }
    return nodes;
  }

  @NotNull
  private List<FacesDomModel> getFacesDomModels(WebFacet webFacet) {
    // With libraries shown, every model the manager returns for the facet is used; otherwise only
    // the model for the file from getFacesConfigsFromWebInf and one per file from
    // getFacesConfigDefinedInWebXml.
    if (isShowFromLibraries()) {
      return FacesDomModelManager.getInstance(getModule().getProject()).getAllModels(webFacet);
    } else {
      final List<FacesDomModel> models = new ArrayList<FacesDomModel>();
      addNotNullModel(webFacet, models, FacesConfigUtils.getFacesConfigsFromWebInf(webFacet));
      for (XmlFile definedInWebXml : FacesConfigUtils.getFacesConfigDefinedInWebXml(webFacet)) {
        addNotNullModel(webFacet, models, definedInWebXml);
      }
      return models;
    }
  }

  private static void addNotNullModel(@NotNull WebFacet facet, @NotNull List<FacesDomModel> models, @Nullable XmlFile xmlFile) {
    // Null files and files with no faces model are skipped, so the list holds only non-null
    // models.
    if (xmlFile != null) {
      FacesDomModel domModel = FacesDomModelManager.getInstance(facet.getModule().getProject()).getFacesDomModel(xmlFile, facet);
      if (domModel != null) {
        models.add(domModel);
      }
    }
  }

  /**
   * Adds one node per annotated element of this kind; the collection passed in is the sorted one
   * from JsfModelNodeUtils.createSortedList.
   */
  protected abstract void addAnnotatedNodes(Collection<JsfModelElementNode> nodes);

  /**
   * Returns the nodes for this kind's elements in the model, never null; an empty result keeps
   * that model out of the grouping.
   */
  @NotNull
  protected abstract Collection<SimpleNode> getFacesDomModelNodes(@NotNull FacesDomModel model);

  public boolean isShowFromLibraries() {
    return myShowFromLibraries;
  }
}
