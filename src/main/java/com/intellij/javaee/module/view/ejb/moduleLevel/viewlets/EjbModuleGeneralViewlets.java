/*
 * Builds the general tab of an EJB module editor in two steps: the constructor lays out two empty
 * viewlets, each tagged with a string key, and setupViewlets later fills each one with a panel
 * built from the facet's current ejb-jar root. Both steps must use the same keys, because
 * addComponentForViewlet finds its viewlet by key. The help id answered by getData is the same one
 * passed to the security roles view.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel.viewlets;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.CommittableViewletsPanel;
import com.intellij.javaee.module.view.DisplayNameDescriptionPanel;
import com.intellij.javaee.module.view.EditorViewlet;
import com.intellij.javaee.module.view.common.SecurityRolesView;
import com.intellij.openapi.actionSystem.DataConstants;

import javax.swing.*;
import java.awt.*;

/**
 * The general tab of an EJB module's descriptor editor: the ejb-jar's display name and description, and the security
 * roles of its assembly descriptor.
 */
public class EjbModuleGeneralViewlets extends CommittableViewletsPanel {
  private final EjbFacet myFacet;
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public EjbModuleGeneralViewlets(EjbFacet facet) {
    super(facet.getModule().getProject());
    myFacet = facet;
    final EditorViewlet general = new EditorViewlet();
    // The key set here must match the key used in setupViewlets, or the display name panel has no
    // viewlet to go into.
    general.setViewKey("DISPLAY_NAME_DESCRIPTION");
    myPanel.add(general, BorderLayout.NORTH);
    final EditorViewlet roles = new EditorViewlet();
    roles.setViewKey("SECURITY_ROLES");
    myPanel.add(roles, BorderLayout.CENTER);
  }

  protected void setupViewlets() {
    final EjbJar ejbJar = myFacet.getXmlRoot();
    // With no ejb-jar root, neither viewlet receives a component and both stay empty.
    if (ejbJar == null) return;
    addComponentForViewlet("DISPLAY_NAME_DESCRIPTION", new DisplayNameDescriptionPanel(ejbJar));
    final AssemblyDescriptor assemblyDescriptor = ejbJar.getAssemblyDescriptor();
    // The roles viewlet is filled only when the descriptor has an assembly descriptor; otherwise
    // it stays empty while the name and description panel is still added.
    if (assemblyDescriptor != null) {
      addComponentForViewlet("SECURITY_ROLES", SecurityRolesView.createSecurityRolesViewForDeploymentDescriptor(assemblyDescriptor, "newEJBedit_module_general"));
    }
  }

  public Object getData(String dataId) {
    if (DataConstants.HELP_ID.equals(dataId)) {
      return "newEJBedit_module_general";
    }
    // Any other data id is answered by the base panel.
    return super.getData(dataId);
  }

  public JComponent createComponent() {
    return myPanel;
  }
}
