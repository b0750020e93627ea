// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.java.JavaFileTreeModel.
package com.intellij.ide.structureView.impl.java;

public class JavaFileTreeModel extends com.intellij.ide.structureView.TextEditorBasedStructureViewModel {
  public JavaFileTreeModel(com.intellij.psi.PsiJavaFile file) {
    super(file);
  }

  public com.intellij.ide.structureView.StructureViewTreeElement getRoot() {
    // Null here, unlike the IDE, where the root node stands for the Java file.
    return null;
  }

  /** The stand-in host adds no node providers of its own. */
  public java.util.Collection<com.intellij.ide.util.treeView.smartTree.NodeProvider> getNodeProviders() {
    return java.util.Collections.emptyList();
  }
}
