/*
 * Tree node for one module, labelled with the module name. Its children are category nodes for
 * managed beans, converters, components, renderers, validators and listeners. The shared
 * JsfTreeStructure's nodes config decides which categories appear and whether they include library
 * elements. Children are built anew on each getChildren call, so config changes take effect on the
 * next call.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.toolWindow.tree.JsfTreeStructure;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfModuleNode extends SimpleNode {
  private Module myModule;
  private JsfTreeStructure myTreeStructure;

  public JsfModuleNode(@NotNull Module module, JsfTreeStructure treeStructure, JsfTreeRootNode parent) {
    super(parent);
    myModule = module;
    myTreeStructure = treeStructure;
    setUniformIcon(FacesIcons.MODULE_ICON);
  }

  protected void doUpdate() {
    setPlainText(myModule.getName());
  }

  public SimpleNode[] getChildren() {
    final List<SimpleNode> nodes = new ArrayList<SimpleNode>();
    // The LIBRARIES flag is read once per call and passed to every category node.
    final boolean showFromLibraries = myTreeStructure.getNodesConfig().isShow(JsfNodeTypes.LIBRARIES);

    // Categories are tried in this fixed order. Each node is constructed first and is kept only if
    // its type is shown.
    addIfNeeded(nodes, new ManagedBeansNode(myModule, this, showFromLibraries));
    addIfNeeded(nodes, new ConvertersNode(myModule, this, showFromLibraries));
    addIfNeeded(nodes, new ComponentsNode(myModule, this, showFromLibraries));
    addIfNeeded(nodes, new RenderersNode(myModule, this, showFromLibraries));
    addIfNeeded(nodes, new ValidatorsNode(myModule, this, showFromLibraries));
    addIfNeeded(nodes, new ListenersNode(myModule, this, showFromLibraries));
    return nodes.toArray(new SimpleNode[nodes.size()]);
  }

  private void addIfNeeded(final List<SimpleNode> nodes, final AbstractJsfTypeNode node) {
    // The key checked is the node's own type, e.g. LISTENER_FOR for ListenersNode, so hiding a
    // type drops the whole category.
    if (myTreeStructure.getNodesConfig().isShow(node.getType())) nodes.add(node);
  }

  public Object[] getEqualityObjects() {
    // Equality follows the module, so module nodes built on different getChildren calls compare
    // equal.
    return new Object[]{myModule};
  }
}
