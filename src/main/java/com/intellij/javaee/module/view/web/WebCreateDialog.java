package com.intellij.javaee.module.view.web;

import com.intellij.ide.util.PackageChooserDialog;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.PrefixNameSuffixPanel;
import com.intellij.javaee.module.view.common.InheritedClassBrowseButtonListener;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.ui.FieldPanel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebCreateDialog extends DialogWrapper {
  private FieldPanel myDefaultPackage;
  private String myOldName = "";
  private FieldPanel myClass;
  private JPanel myPanel;
  private JPanel myNamePanel;
  private JCheckBox myCreateAnnotatedClassCheckBox;

  private final Project myProject;
  private final NewAbstractDataHolder myDataHolder;
  private String myOldDefaultPackage;
  private final PrefixNameSuffixPanel myPrefixNameSuffixPanel;
  private final String myBaseClass;
  private final String myEntityName;

  public WebCreateDialog(@Nullable final WebApp root,
                         final NewAbstractDataHolder dataHolder, String title, Project project, final String baseClass, final String entityName) {
    super(project, true);
    myProject = project;
    myDataHolder = dataHolder;
    myBaseClass = baseClass;
    myEntityName = entityName;
    $$$setupUI$$$();

    if (root == null) {
      myCreateAnnotatedClassCheckBox.setSelected(true);
      myCreateAnnotatedClassCheckBox.setEnabled(false);
    } else {
      PsiClass webServlet = JavaPsiFacade.getInstance(project).findClass("javax.servlet.annotation.WebServlet", GlobalSearchScope.allScope(project));
      myCreateAnnotatedClassCheckBox.setSelected(webServlet != null);
    }

    myPrefixNameSuffixPanel = new PrefixNameSuffixPanel("&Name:", myProject) {
      @NotNull
      protected String correctRawName(String rawName) {
        return rawName;
      }

      protected Collection getExistingElements() {
        return root == null ? (Collection)Collections.emptyList() : root.getServlets();
      }

      protected String getPrefix(JavaeeCodeStyleSettings codeStyleSettings) {
        return dataHolder.getNamePrefix(codeStyleSettings);
      }

      protected String getSuffix(JavaeeCodeStyleSettings codeStyleSettings) {
        return dataHolder.getNameSuffix(codeStyleSettings);
      }

      public void nameChanged() {
        updateNames();
        updateOKAction();
      }

      public void codeStyleChanged() {
        refreshControls();
      }
    };
    myNamePanel.setLayout(new BorderLayout());
    myNamePanel.add(myPrefixNameSuffixPanel.getComponent(), BorderLayout.CENTER);
    myPrefixNameSuffixPanel.setFullNameAndUpdate(dataHolder.getName());
    setupControls();
    changeControlsType();
    refreshControls();
    updateNames();
    init();
    setTitle(title);
  }

  private void changeControlsType() {
    InheritedClassBrowseButtonListener listener =
      new InheritedClassBrowseButtonListener(myBaseClass,
                                             J2EEBundle.message("dialog.title.choose.class", myEntityName), myProject);

    myClass.setBrowseButtonActionListener(listener);
    myClass.createComponent();
    myPanel.doLayout();
  }

  private void refreshControls() {
    myPrefixNameSuffixPanel.resetPrefixSuffixAndUpdate();
    myClass.setText(myDataHolder.getClassName());
    myDefaultPackage.setText(myDataHolder.getPackage());
  }

  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
  }

  protected void doHelpAction() {
    HelpManager.getInstance().invokeHelp("j2ee.jsp.webModuleEditor.servlet");
  }

  public JComponent getPreferredFocusedComponent() {
    return myPrefixNameSuffixPanel.getPreferredFocusedComponent();
  }

  public JComponent createCenterPanel() {
    return (JComponent)myPanel;
  }

  private void setupControls() {
    myDefaultPackage.setLabelText(J2EEBundle.message("label.servlet.properties.package"));
    myDefaultPackage.setBrowseButtonActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PackageChooserDialog chooser = new PackageChooserDialog(J2EEBundle.message("dialog.title.choose.package", myEntityName), myProject);
        chooser.selectPackage(myDefaultPackage.getText());
        chooser.show();
        final PsiPackage aPackage = chooser.getSelectedPackage();
        if (aPackage != null) {
          myDefaultPackage.setText(aPackage.getQualifiedName());
        }
      }
    });

    myDefaultPackage.setChangeListener(new Runnable() {
      public void run() {
          updateNames();
      }
    });

    myDefaultPackage.createComponent();

    myClass.setLabelText(J2EEBundle.message("label.properties.class"));
    myClass.setChangeListener(new Runnable() {
      public void run() {
        updateOKAction();
      }
    });
    myClass.createComponent();
  }

  private void updateOKAction() {
    final PsiNameHelper nameHelper = JavaPsiFacade.getInstance(myProject).getNameHelper();
    setOKActionEnabled(nameHelper.isQualifiedName(getClassName()) &&
                       (("".equals(getDefaultPackageName()) || nameHelper.isQualifiedName(getDefaultPackageName()))));
  }

  private void updateNames() {
    updateNameField(myClass, myPrefixNameSuffixPanel.getPrefix(), myPrefixNameSuffixPanel.getSuffix());
    myOldName = myPrefixNameSuffixPanel.getIdentifierCompatibleRawName();
    myOldDefaultPackage = getDefaultPackageName();
  }

  private void updateNameField(FieldPanel nameField, String prefix, String suffix) {
    String text = nameField.getText();
    if (StringUtil.endsWithChar(text, '.')) {
      text = text.substring(0, text.length() - 1);
    }
    String aPackage = CreateClassUtil.extractPackage(text);
    if (aPackage.length() == 0 || aPackage.equals(myOldDefaultPackage)) {
      aPackage = getDefaultPackageName();
    }
    String className = CreateClassUtil.extractClassName(text);
    if (className.length() == 0 || className.equals(prefix + myOldName + suffix)) {
      nameField.setText(CreateClassUtil.makeFQName(aPackage, prefix + myPrefixNameSuffixPanel.getIdentifierCompatibleRawName() + suffix));
    }
  }

  private String getDefaultPackageName() {
    String text = myDefaultPackage.getText();
    if (text == null) {
      text = "";
    }
    if (StringUtil.endsWithChar(text, '.')) {
      text = text.substring(0, text.length() - 1);
    }
    return text;
  }

  protected void doOKAction() {
    if (!isDataValid()) return;
    super.doOKAction();
  }

  private String getServletName() {
    return myPrefixNameSuffixPanel.getFullName();
  }

  private String getClassName() {
    return myClass.getText();
  }

  private void updateServletInfo() {
    myDataHolder.setName(getServletName());
    myDataHolder.setClassName(getClassName());
    myDataHolder.setPackage(getDefaultPackageName());
  }

  private boolean isDataValid() {
    updateServletInfo();

    if (!myDataHolder.checkNameIsUnique()) {
      String errorString = J2EEBundle.message("message.text.exists", myEntityName, myDataHolder.getName());

      Messages.showMessageDialog(myProject, errorString, J2EEBundle.message("message.title.error"), Messages.getErrorIcon());
      return false;
    }

    return true;
  }

  public boolean isCreateAnnotatedClass() {
    return myCreateAnnotatedClassCheckBox.isSelected();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1));
    myDefaultPackage = new FieldPanel();
    myPanel.add(myDefaultPackage, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(250, -1), null));
    myClass = new FieldPanel();
    myPanel.add(myClass, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(250, -1), null));
    myNamePanel = new JPanel();
    myNamePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, -1));
    myPanel.add(myNamePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myCreateAnnotatedClassCheckBox = new JCheckBox();
    myCreateAnnotatedClassCheckBox.setText("Create Java EE 6 annotated class");
    myPanel.add(myCreateAnnotatedClassCheckBox, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /** @noinspection ALL */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
