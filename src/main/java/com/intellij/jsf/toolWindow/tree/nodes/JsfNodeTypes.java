/*
 * Kinds of tree content that the nodes config can show or hide. LIBRARIES acts as a flag for
 * library elements rather than naming a category node.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

public enum JsfNodeTypes {
    LIBRARIES,
    MANAGED_BEANS,
    CONVERTER,
    RENDERER,
    COMPONENT,
    VALIDATOR,
    LISTENER_FOR;
}
