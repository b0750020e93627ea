/*
 * Supplies the structure-view model for AspectJ files by reusing the Java file model and adding
 * one extra node provider, the shared inter-type members provider, to the Java providers.
 */
package com.intellij.lang.aspectj.structure;

import com.google.common.collect.Lists;
import com.intellij.ide.structureView.impl.java.JavaFileTreeModel;
import com.intellij.ide.util.treeView.smartTree.NodeProvider;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class AjFileTreeModel extends JavaFileTreeModel {
  private Collection<NodeProvider> myProviders = null;

  public AjFileTreeModel(@NotNull final PsiAspectJFile file) {
    super(file);
  }

  @Override
  public Collection<NodeProvider> getNodeProviders() {
    // Built on the first call and cached, so later calls return the same collection and the
    // parent's providers are read only once.
    if (myProviders == null){
      Collection<NodeProvider> parent = super.getNodeProviders();
      // One slot beyond the parent's count leaves room for the inter-type provider appended below.
      myProviders = Lists.newArrayListWithCapacity(parent.size() + 1);
      myProviders.addAll(parent);
      myProviders.add(InterTypeMembersProvider.getInstance());
    }
    return myProviders;
  }
}
