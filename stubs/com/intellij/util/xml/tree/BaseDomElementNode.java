// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.BaseDomElementNode.
package com.intellij.util.xml.tree;

import com.intellij.openapi.util.Key;

public interface BaseDomElementNode {
  Key<java.util.Comparator<AbstractDomElementNode>> COMPARATOR_KEY = Key.create("COMPARATOR_KEY");
  Key<java.util.Map<Class, Boolean>> TREE_NODES_HIDERS_KEY = Key.create("TREE_NODES_HIDERS_KEY");
}
