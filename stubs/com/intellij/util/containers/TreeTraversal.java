// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.TreeTraversal.
package com.intellij.util.containers;

public interface TreeTraversal {
}
