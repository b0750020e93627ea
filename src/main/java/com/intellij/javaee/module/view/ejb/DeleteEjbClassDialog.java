/*
 * Confirmation dialog for an EJB deletion that offers a checkbox to also delete up to two related
 * classes, listed by name beneath it. The title also serves as the message in the north panel.
 * There is no center panel, and the south panel stacks the checkbox group above the standard
 * buttons. Callers read isDeleteClasses after the dialog closes.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.ui.IdeBorderFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DeleteEjbClassDialog extends DialogWrapper {
  private final PsiClass myClass1;
  private final PsiClass myClass2;
  private final String myTitle;
  private JCheckBox myDeleteClasses;

  public DeleteEjbClassDialog(Project project, PsiClass class1, PsiClass class2, String title) {
    super(project, true);
    myClass1 = class1;
    myClass2 = class2;
    myTitle = title;
    // init() builds the panels from the fields, so they are assigned before it runs.
    init();
    setTitle(title);
  }

  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
  }

  protected void doHelpAction() {
    HelpManager.getInstance().invokeHelp("j2ee.ejb.deletion.interface");
  }

  protected JComponent createNorthPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    panel.setLayout(new BorderLayout());
    panel.add(new JLabel(myTitle), BorderLayout.CENTER);
    return panel;
  }

  protected JComponent createCenterPanel() {
    return null;
  }

  protected JComponent createSouthPanel() {
    JPanel panel1 = new JPanel();
    // A titled border with an empty title frames the checkbox and class names as one group.
    panel1.setBorder(IdeBorderFactory.createTitledBorder("", true));

    JPanel groupPanel = panel1;

    // Three rows are reserved: the checkbox, then one label for each class that is not null.
    groupPanel.setLayout(new GridLayout(3, 1));
    myDeleteClasses = new JCheckBox(J2EEBundle.message("checkbox.delete.ejb.delete.following.classes"), false);
    groupPanel.add(myDeleteClasses);

    if (myClass1 != null) {
      // Shows the class name together with its containing class, if it has one.
      String name = PsiFormatUtil.formatClass(myClass1, PsiFormatUtil.SHOW_NAME | PsiFormatUtil.SHOW_CONTAINING_CLASS);
      JLabel label = new JLabel(name);
      groupPanel.add(label);
    }

    if (myClass2 != null) {
      String name = PsiFormatUtil.formatClass(myClass2, PsiFormatUtil.SHOW_NAME | PsiFormatUtil.SHOW_CONTAINING_CLASS);
      JLabel label = new JLabel(name);
      groupPanel.add(label);
    }

    // The base class's standard buttons sit under the group.
    JComponent southPanel = super.createSouthPanel();
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(groupPanel, BorderLayout.NORTH);
    panel.add(southPanel, BorderLayout.SOUTH);
    return panel;
  }


  protected String getDimensionServiceKey() {
    return "#com.intellij.j2ee.ejb.actions.DeleteEjbClassDialog";
  }

  public boolean isDeleteClasses() {
    // False unless the user ticked the box; the checkbox exists only after init has built the
    // south panel.
    return myDeleteClasses.isSelected();
  }
}
