/*
 * A leaf tree node for a PSI file, weighted 101 and tooltipped with the file's presentable path.
 * When asked for the IDE view, it forwards the request to its parent if that parent is a
 * JamNodeDescriptor, so the view comes from the enclosing node. Other data ids, and parents of
 * other kinds, fall through to the base class.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.actionSystem.DataKeys;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class FileNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiFile> {
    public FileNodeDescriptor(@NotNull final PsiFile element, NodeDescriptor parentDescriptor, final Object parameters) {
        super(element, parentDescriptor, parameters);
    }

    public String getNewTooltip() {
        //noinspection ConstantConditions
        return getElement().getVirtualFile().getPresentableUrl();
    }

    public int getWeight() {
        return 101;
    }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  @Override
  public Object getData(final String dataId) {
    if (DataKeys.IDE_VIEW.is(dataId)) {
      final NodeDescriptor parentDescriptor = getParentDescriptor();
      // A parent that is not a JamNodeDescriptor leaves the IDE view request to the base class.
      if (parentDescriptor instanceof JamNodeDescriptor) {
        return ((JamNodeDescriptor)parentDescriptor).getData(dataId);
      }
    }
    return super.getData(dataId);
  }

  @Override
  public boolean isAlwaysLeaf() {
    return true;
  }

}
