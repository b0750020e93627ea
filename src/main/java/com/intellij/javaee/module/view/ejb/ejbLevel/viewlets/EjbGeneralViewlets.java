/*
 * Builds the general tab of an enterprise bean's editor as a viewlets panel with one
 * DISPLAY_NAME_DESCRIPTION slot. The slot is filled with a DisplayNameDescriptionPanel for the
 * bean. getData answers the help-id request with this tab's topic and passes every other request
 * to the base class.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel.viewlets;

import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.module.view.CommittableViewletsPanel;
import com.intellij.javaee.module.view.DisplayNameDescriptionPanel;
import com.intellij.javaee.module.view.EditorViewlet;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import java.awt.*;
import java.awt.image.BufferedImage;

/**
 * The general tab of an enterprise bean's editor: the bean's display name and description. The big icons head the tab
 * by bean kind (blank placeholders).
 */
public class EjbGeneralViewlets extends CommittableViewletsPanel {
  public static final Icon ENTITY_BEAN_BIG = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
  public static final Icon SESSION_BEAN_BIG = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
  public static final Icon MESSAGE_BEAN_BIG = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));

  private final EjbBase myEjb;
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public EjbGeneralViewlets(Project project, EjbBase ejb) {
    super(project);
    myEjb = ejb;
    final EditorViewlet general = new EditorViewlet();
    // This key must match the one that setupViewlets binds to the component, or the viewlet gets
    // no content.
    general.setViewKey("DISPLAY_NAME_DESCRIPTION");
    myPanel.add(general, BorderLayout.NORTH);
  }

  protected void setupViewlets() {
    addComponentForViewlet("DISPLAY_NAME_DESCRIPTION", new DisplayNameDescriptionPanel(myEjb));
  }

  /**
   * Only the help id is answered here; all other data ids go to the base class.
   */
  public Object getData(String dataId) {
    if (DataConstants.HELP_ID.equals(dataId)) {
      return "newEJBedit_general";
    }
    return super.getData(dataId);
  }

  public JComponent createComponent() {
    return myPanel;
  }
}
