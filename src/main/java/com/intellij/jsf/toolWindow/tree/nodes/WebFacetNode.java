/*
 * Shows a web facet as a leaf of a tree: it takes its project from the facet's module, uses the
 * web facet type's icon, labels itself with the facet name on every update and reports no
 * children.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.ui.treeStructure.SimpleNode;

public class WebFacetNode extends SimpleNode {
    private final WebFacet myWebFacet;

    public WebFacetNode(WebFacet facet, SimpleNode node) {
        super(facet.getModule().getProject(), node);
        myWebFacet = facet;
        setUniformIcon(WebFacetType.getInstance().getIcon());
    }

    protected void doUpdate() {
        setPlainText(myWebFacet.getName());
    }

    public SimpleNode[] getChildren() {
        return NO_CHILDREN;
    }
}
