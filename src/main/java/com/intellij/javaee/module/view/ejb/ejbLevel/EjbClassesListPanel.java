/*
 * Lists the classes an EJB refers to and offers buttons to change those classes or rename the
 * bean. The list is rebuilt from EjbCommonModelUtil references when the panel is built and on
 * every reset. A class that does not resolve is shown in red with a "does not exist" tooltip; a
 * resolved one gets its icon and its EJB role title. The change button edits an EjbDataHolder in a
 * dialog and, on OK, installs it into the bean inside a write command. commit and dispose are
 * empty, so edits take effect only through these dialogs.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.EjbRenameDialog;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.psi.PsiClass;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.StripeTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class EjbClassesListPanel implements CommittablePanel {
  private final EjbBase myEjb;
  private JButton myChangeButton;
  private JButton myRenameButton;
  private JList myClassesList;
  private JPanel myPanel;
  private final DefaultListModel myClassesModel;

  /**
   * One list row. valid stays false when the class reference does not resolve, and the renderer
   * then paints the row red. icon and tooltip may stay null.
   */
  private static class ModelElement {
    Icon icon;
    String className;
    String tooltip;
    boolean valid;
  }

  public EjbClassesListPanel(final EjbBase ejb) {
    myEjb = ejb;
    // Must run first, because it creates the buttons and the list that the following lines use.
    $$$setupUI$$$();

    myChangeButton.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        // The holder collects the dialog's edits. The bean changes only through installTo after
        // OK; the early return on cancel throws the holder away.
        final EjbDataHolder ejbInfo = new EjbDataHolder(ejb);

        EjbClassesPropertiesDialog dialog =
          new EjbClassesPropertiesDialog(EjbUtil.getEjbFacet(ejb), ejbInfo, J2EEBundle.message("dialog.title.change.ejb.classes"),
                                         ejb.getManager().getProject(), ejb);

        dialog.show();

        if (!dialog.isOK()) return;

        // installTo changes the DOM, so it runs in a named write command tied to the bean's file.
        new WriteCommandAction(ejb.getManager().getProject(), J2EEBundle.message("command.name.ejb.editing"),
                               DomUtil.getFile(ejb)) {
          protected void run(final Result result) throws Throwable {
            ejbInfo.installTo(ejb);
          }
        }.execute();
      }
    });

    myRenameButton.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        new EjbRenameDialog(ejb).show();
      }
    });

    myClassesModel = new DefaultListModel();
    myClassesList.setModel(myClassesModel);
    myClassesList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myClassesList.setCellRenderer(new DefaultListCellRenderer() {

      public Component getListCellRendererComponent(final JList list,
                                                    final Object value,
                                                    final int index,
                                                    final boolean isSelected,
                                                    final boolean cellHasFocus) {
        // The super call sets the selection-dependent colors and font first; text, tooltip and
        // icon are then replaced with the element's own values.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        final ModelElement element = (ModelElement)value;

        setText(element.className);
        setToolTipText(element.tooltip);
        setIcon(element.icon);

        // Red is set after super, which sets the foreground again on every call, so the red does
        // not carry over to valid rows.
        if (!element.valid) setForeground(Color.red);

        // Even rows (0, 2, 4, ...) get a darker background for striping when they are not
        // selected; selected rows keep the selection color.
        if (index % 2 == 0 && !isSelected) setBackground(StripeTableCellRenderer.darken(getBackground()));

        return this;
      }
    });

    // Fills the list once at construction; later reset calls fill it again.
    reset();
  }

  public void commit() {

  }

  public void reset() {
    refreshClasses();
  }

  /**
   * Clears the model and rebuilds it. References whose string value is null are skipped entirely,
   * while unresolved but named classes are kept as invalid rows.
   */
  private void refreshClasses() {
    myClassesModel.removeAllElements();

    for (GenericValue<PsiClass> aClass : EjbCommonModelUtil.getEjbClassesReferences(myEjb, true, true, true)) {
      if (aClass.getStringValue() != null) {
        final ModelElement element = new ModelElement();
        element.className = aClass.getStringValue();
        final PsiClass psiClass = aClass.getValue();
        if (psiClass == null) {
          element.tooltip = J2EEBundle.message("warning.text.class.does.not.exist", element.className);
        }
        else {
          element.valid = true;
          element.icon = psiClass.getIcon(0);
          // The tooltip stays null when the class has no EJB role.
          EjbClassRole role = EjbHelper.getEjbHelper().getEjbRole(psiClass);
          if (role != null) {
            element.tooltip = role.getTitle();
          }
        }
        myClassesModel.addElement(element);
      }
    }
  }


  public JComponent getComponent() {
    return myPanel;
  }

  public void dispose() {
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // One row with two columns: the list in column 0 is allowed to grow, and the buttons sit in
    // column 1.
    myPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel listPanel;
    listPanel = new JPanel();
    listPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(listPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                               GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                               GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JBScrollPane scrollPane;
    scrollPane = new JBScrollPane();
    // The scroll pane asks for a preferred height of 110 px and leaves the width (-1) to the
    // layout.
    listPanel.add(scrollPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                  GridConstraints.SIZEPOLICY_CAN_GROW, null,
                                                  new Dimension(-1, 110), null));
    myClassesList = new JBList();
    scrollPane.setViewportView(myClassesList);
    final JPanel buttonsPanel;
    buttonsPanel = new JPanel();
    // Three rows: change, rename, then a spacer that takes the extra vertical space so the buttons
    // stay at the top.
    buttonsPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(buttonsPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myChangeButton = new JButton();
    $$$loadButtonText$$$(myChangeButton, java.util.ResourceBundle.getBundle("messages/J2EEBundle").getString("button.change.ejb.classes"));
    buttonsPanel.add(myChangeButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myRenameButton = new JButton();
    // The action command is set to the same bundle string that supplies the button text.
    myRenameButton.setActionCommand(java.util.ResourceBundle.getBundle("messages/J2EEBundle").getString("button.rename.ejb.and.classes"));
    $$$loadButtonText$$$(myRenameButton, java.util.ResourceBundle.getBundle("messages/J2EEBundle").getString("button.rename.ejb.and.classes"));
    buttonsPanel.add(myRenameButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer;
    spacer = new Spacer();
    buttonsPanel.add(spacer, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() { return myPanel; }

  /**
   * Turns '&' markers into a mnemonic. An '&' is dropped and the next character becomes the
   * mnemonic at its index in the shown text; "&&" yields a literal '&'; only the first marker
   * counts; a trailing '&' is dropped. Example: "Re&name" shows "Rename" with mnemonic 'n' at
   * index 2.
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
