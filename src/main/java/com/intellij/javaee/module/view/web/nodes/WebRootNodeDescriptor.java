/*
 * Shows one web root of a web facet as a directory node, with the web-root icon, the root's URI as
 * a comment and a tooltip giving its location. The parent descriptor must be a
 * WebFacetNodeDescriptor, because the weight and the delete provider both cast it to reach the
 * facet. Both read the facet's current web roots or facet at each call.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.nodes.DirectoryNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.module.view.web.WebFacetWebRootsPanel;
import com.intellij.javaee.module.view.web.WebRootDeleteProvider;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiDirectory;

import java.util.List;

import javax.swing.Icon;

public class WebRootNodeDescriptor extends DirectoryNodeDescriptor {
  private static final Icon ICON = WebFacetWebRootsPanel.WEB_ROOT_ICON;
  private final WebRoot myWebRoot;

  public WebRootNodeDescriptor(WebRoot webRoot, PsiDirectory directory, JavaeeFacetNodeDescriptor parentDescriptor, Object parameters) {
    super(directory, parentDescriptor, parameters);
    myWebRoot = webRoot;
  }

  /**
   * Returns null once the directory is no longer valid.
   */
  public PsiDirectory updateElement() {
    return !getElement().isValid() ? null : getElement();
  }

  public String getNewTooltip() {
    final PsiDirectory element = getElement();
    // Returns null for an invalid directory, as updateElement does.
    return !element.isValid() ? null : J2EEBundle.message("tooltip.text.web.resource.directory", myWebRoot.getPresentableUrl());
  }

  public int getWeight() {
    // Orders web roots by their position in the facet's list.
    List <WebRoot> allWebRoots = getWebFacet().getWebRoots();
    int index = allWebRoots.indexOf(myWebRoot);
    // Index 3 gives 53 and index 52 gives 52; a root missing from the list has index -1, and -1 %
    // 50 is -1, giving 49.
    return 50 + index % 50;
  }

  public DeleteProvider getDeleteProvider() {
    WebFacet facet = getWebFacet();
    // Builds a new provider bound to this root and the parent's facet on each call.
    return new WebRootDeleteProvider(myProject, myWebRoot, facet, null);
  }

  private WebFacet getWebFacet() {
    // Throws ClassCastException if the parent is any other descriptor type.
    return ((WebFacetNodeDescriptor)getParentDescriptor()).getFacet();
  }

  public String getComment() {
    // A URI of "/" is shown as "(/)".
    return "(" + myWebRoot.getURI() + ")";
  }

  public Icon getNewOpenIcon() {
    return ICON;
  }

  public Icon getNewClosedIcon() {
    return ICON;
  }
}
