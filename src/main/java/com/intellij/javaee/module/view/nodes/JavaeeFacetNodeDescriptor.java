/*
 * An abstract tree node standing for a Java EE facet, which serves as both the JAM element and
 * myFacet. The node text combines the facet with its module name and becomes null once the facet
 * is disposed. The tooltip is the facet type's presentable name, and both icons are the type's
 * icon. getData answers only the facet key, the module, the virtual file and navigation, and
 * returns null for anything else. The node is valid while the facet and its module are undisposed
 * and the facet's common part reports every descriptor valid.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.facet.Facet;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public abstract class JavaeeFacetNodeDescriptor<F extends JavaeeFacet> extends JamNodeDescriptor<F> {

  /**
   * Under this key getData returns the facet itself, so actions can find the facet a node stands
   * for.
   */
  public static final DataKey<JavaeeFacet> FACET_NODE_KEY = DataKey.create("javaee.facet.context");

  private final F myFacet;

  /**
   * A root-level constructor with no parent descriptor; the project always comes from the facet's
   * module.
   */
  protected JavaeeFacetNodeDescriptor(final F facet, final Object parameters) {
    super(facet.getModule().getProject(), null, parameters, facet);
    myFacet = facet;
  }

  protected JavaeeFacetNodeDescriptor(final F facet, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(facet.getModule().getProject(), parentDescriptor, parameters, facet);
    myFacet = facet;
  }

  public F getFacet() {
    return myFacet;
  }

  public String getNewTooltip() {
    final F facet = getFacet();
    return facet.getType().getPresentableName();
  }

  public String getNewNodeText() {
    if (getFacet().isDisposed()) return null;
    return JavaeeUtil.getFacetWithModuleName(getFacet());
  }

  /**
   * May be null, in which case the NAVIGATABLE branch returns null.
   */
  @Nullable
  protected final FacetAsVirtualFileImpl getVirtualFile() {
    return FacetAsVirtualFileImpl.fileByPath((Facet)getFacet());
  }

  @Override
  public Object getData(final String dataId) {
    if (FACET_NODE_KEY.is(dataId)) return getFacet();
    if ("context.Module".equals(dataId)) { //todo: should be LangDataKeys.MODULE
      return (getElement()).getModule();
    }
    if (DataConstants.VIRTUAL_FILE.equals(dataId)) {
      return getVirtualFile();
    }
    // Navigation opens the facet's virtual file, or yields null when fileByPath finds none.
    if (DataConstants.NAVIGATABLE.equals(dataId)) {
      final FacetAsVirtualFileImpl file = getVirtualFile();
      return file == null ? null : new OpenFileDescriptor(getProject(), file);
    }
    // Unknown ids give null; super.getData is not consulted.
    return null;
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public boolean isValid() {
    // The disposal checks short-circuit, so the common part is only asked about a live facet in a
    // live module. The cast requires the facet to be a JavaeeFacetEx.
    return !(getElement()).isDisposed() && !(getElement()).getModule().isDisposed() && (((JavaeeFacetEx)(getFacet())).getCommonPart().isAllDescriptorsValid());
  }

  @Nullable
  public Icon getNewOpenIcon() {
    return getFacet().getType().getIcon();
  }

  /**
   * Double-clicking does not expand the node.
   */
  public boolean expandOnDoubleClick() {
    return false;
  }

  @Nullable
  public Icon getNewClosedIcon() {
    return getFacet().getType().getIcon();
  }

}
