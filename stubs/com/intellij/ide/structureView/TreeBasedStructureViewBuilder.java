// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.TreeBasedStructureViewBuilder.
package com.intellij.ide.structureView;

public abstract class TreeBasedStructureViewBuilder {
}
