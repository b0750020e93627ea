/*
 * Tree node for one faces-config file. It wraps the FacesConfig root of a FacesDomModel and is
 * labelled with the XML file's name. The name of the directory holding the file is shown as grey
 * extra text through the inherited doUpdate.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.xml.DomUtil;

public class FacesModelNode extends JsfModelElementNode<FacesConfig> {
  public FacesModelNode(final Project project, final FacesDomModel model, final SimpleNode parent) {
    super(project, parent, model.getFacesConfig());
    setUniformIcon(FacesIcons.FACES_CONFIG_ICON);
  }

  protected String getActualNodeName() {
    // The label is the name of the file holding the config, e.g. faces-config.xml, not any name
    // stored inside it.
    return DomUtil.getFile(getModelElement()).getName();
  }

  protected String getNodeTextExt() {
    PsiDirectory pDir = DomUtil.getFile(getModelElement()).getContainingDirectory();
    // A file with no containing directory yields null, so doUpdate adds no parenthesised suffix.
    return pDir == null ? null : pDir.getName();
  }

  /**
   * Constant true, so getNodeText and doUpdate never blank or skip this node.
   */
  public boolean isValid() {
    return true;
  }
}
