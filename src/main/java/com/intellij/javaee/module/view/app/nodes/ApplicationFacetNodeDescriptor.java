/*
 * Builds one child node for each valid config file in the application facet's descriptors
 * container; each child is a deployment descriptor node under this node and shares its parameters.
 */
package com.intellij.javaee.module.view.app.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node of a Java EE application facet; its children are the facet's valid deployment descriptors.
 */
public class ApplicationFacetNodeDescriptor extends JavaeeFacetNodeDescriptor<JavaeeApplicationFacet> {
  public ApplicationFacetNodeDescriptor(JavaeeApplicationFacet facet, NodeDescriptor parentDescriptor, Object parameters) {
    super(facet, parentDescriptor, parameters);
  }

  public SimpleNode[] getChildren() {
    final JavaeeApplicationFacet facet = getFacet();
    // A disposed facet gets no children, and its descriptors container is not read.
    if (facet.isDisposed()) return EMPTY_ARRAY;
    final List<SimpleNode> result = new ArrayList<SimpleNode>();
    for (ConfigFile descriptor : facet.getDescriptorsContainer().getConfigFiles()) {
      // Invalid files are skipped, so three files of which one is invalid yield two nodes; new
      // node objects are made on every call.
      if (descriptor.isValid()) result.add(new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, this, getParameters()));
    }
    return result.toArray(new SimpleNode[result.size()]);
  }
}
