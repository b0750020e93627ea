/*
 * Dialog for renaming an enterprise bean. A prefix/name/suffix panel edits the bean name, and for
 * entity beans that have one, a field edits the abstract schema name. On OK it builds one
 * RenameProcessor for the bean's identifying element. The bean's Java classes and, when present,
 * the abstract-schema-name XML tag are added to that same processor before it runs. The form is
 * laid out in $$$setupUI$$$, which the constructor calls before it uses any form field.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.annotations.JavaeeRefactoringSupport;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.module.view.ejb.ejbLevel.EjbPrefixNameSuffixPanel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.EditorTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class EjbRenameDialog extends RefactoringDialog {
  /**
   * Holds the edited name split into prefix, base name and suffix. getFullName joins them, and the
   * old and new raw names feed the class renames.
   */
  private final EjbPrefixNameSuffixPanel myPrefixNameSuffixPanel;
  /**
   * Shown only for entity beans that carry an abstract schema name. Its text becomes the new value
   * of that XML tag.
   */
  private EditorTextField myAbstractSchemaName;
  private JPanel myPanel;
  private JLabel myASNLabel;
  private JPanel myNamePanel;
  private final EnterpriseBean myEjb;

  public EjbRenameDialog(final EnterpriseBean ejb) {
    super(ejb.getPsiManager().getProject(), true);
    myEjb = ejb;

    // Creates myPanel, myNamePanel, myAbstractSchemaName and myASNLabel; it has to run first,
    // since the lines below use them.
    $$$setupUI$$$();
    String ejbName = ejb.getEjbName().getValue();
    EjbType ejbType = EjbType.getEjbType(ejb);
    // Set up with the bean's module, EJB type and current name.
    myPrefixNameSuffixPanel = new EjbPrefixNameSuffixPanel(ejb.getModule(), ejbType, ejbName) {
      public void beforeNameChange() {
        // Only a schema name still equal to the bean's full name follows the rename. The text is
        // reset later through invokeLater, after this callback returns. A schema name the user has
        // changed is left alone.
        if (myAbstractSchemaName.getText().equals(getFullName())) {
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
              myAbstractSchemaName.setText(getFullName());
            }
          });
        }
      }

      public void nameChanged() {
      }

      public void codeStyleChanged() {
      }
    };
    myNamePanel.add(myPrefixNameSuffixPanel.getComponent());
    // The schema field shows only for entity beans whose abstract-schema-name element has a string
    // value; otherwise both label and field are hidden.
    if (ejbType == EjbType.Entity && ((EntityBean)ejb).getAbstractSchemaName().getStringValue() != null) {
      String abstractSchemaName = ((EntityBean)ejb).getAbstractSchemaName().getValue();
      // An empty schema name falls back to the EJB name, so the field always starts non-empty.
      myAbstractSchemaName.setText(StringUtil.isEmpty(abstractSchemaName) ? ejbName : abstractSchemaName);
    }
    else {
      myASNLabel.setVisible(false);
      myAbstractSchemaName.setVisible(false);
    }
    setTitle(J2EEBundle.message("dialog.title.rename.0", ElementPresentationManager.getTypeNameForObject(myEjb)));
    // Must follow setTitle and the setup above, since init builds the dialog from
    // createCenterPanel.
    init();
  }

  public JComponent getPreferredFocusedComponent() {
    return myPrefixNameSuffixPanel.getPreferredFocusedComponent();
  }

  /**
   * OK is enabled only when the joined full name is a valid Java identifier and the panel reports
   * it as unique.
   */
  public boolean isOKActionEnabled() {
    return JavaPsiFacade.getInstance(myEjb.getPsiManager().getProject()).getNameHelper().isIdentifier(
      myPrefixNameSuffixPanel.getFullName()) && myPrefixNameSuffixPanel.isUnique();
  }

  protected void doAction() {
    // The dialog closes before the rename runs.
    close(OK_EXIT_CODE);
    final String newName = myPrefixNameSuffixPanel.getFullName();
    if(newName == null) return;
    // The two boolean flags are passed to RenameProcessor as given.
    final RenameProcessor processor = new RenameProcessor(getProject(), myEjb.getIdentifyingPsiElement(), newName, true, false);
    processor.setPreviewUsages(isPreviewUsages());
    // The bean's classes are added as renames from the old raw name to the new one. If this step
    // reports false, the whole rename is abandoned and the processor never runs.
    if (!JavaeeRefactoringSupport.addPsiClasses(myEjb,
                EjbCommonModelUtil.getEjbClasses(myEjb, true, true, true), myPrefixNameSuffixPanel.getOldRawName(),
                myPrefixNameSuffixPanel.getRawName(), processor)) return;
    final XmlTag tag = getAbstractSchemaNameTag(myEjb);
    // The schema tag, when there is one, is renamed in the same processor run using the field's
    // current text.
    if (tag != null) processor.addElement(tag, myAbstractSchemaName.getText());
    processor.run();
  }

  @Nullable
  protected JComponent createCenterPanel() {
    return myPanel;
  }

  protected void doHelpAction() {
    if (myEjb instanceof EntityBean) {
      HelpManager.getInstance().invokeHelp("reference.javaee.rename.entity.bean");
    }
    else {
      super.doHelpAction();
    }
  }

  @Nullable
  public static XmlTag getAbstractSchemaNameTag(final EnterpriseBean ejb) {
    // Only entity beans carry an abstract schema name, so every other bean gives null.
    if(!(ejb instanceof EntityBean)) return null;
    GenericValue<String> value = ((EntityBean)ejb).getAbstractSchemaName();
    // The merged model value is unwrapped to its DOM implementation to reach the XML tag behind
    // it.
    return ModelMergerUtil.getImplementation(value, DomElement.class).getXmlTag();
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // A 2×2 grid: row 0 holds the name panel across both columns, and row 1 holds the schema label
    // and its text field.
    myPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myASNLabel = new JLabel();
    myASNLabel.setText("Abstract Schema Name:");
    myASNLabel.setHorizontalAlignment(10);
    myASNLabel.setAlignmentX(0.0f);
    myASNLabel.setAlignmentY(0.5f);
    myPanel.add(myASNLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myAbstractSchemaName = new EditorTextField();
    // The text field fills its cell sideways and can grow, with a preferred width of 100.
    myPanel.add(myAbstractSchemaName, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                          GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                          GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(100, -1), null, null));
    myNamePanel = new JPanel();
    myNamePanel.setLayout(new BorderLayout(0, 0));
    // Row 0 spans both columns. myNamePanel uses a BorderLayout so the constructor can add the
    // prefix/name/suffix component to it.
    myPanel.add(myNamePanel, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                 GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
