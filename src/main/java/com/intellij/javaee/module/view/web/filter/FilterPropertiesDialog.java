package com.intellij.javaee.module.view.web.filter;

import com.intellij.ide.util.PackageChooserDialog;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.module.view.PrefixNameSuffixPanel;
import com.intellij.javaee.module.view.common.InheritedClassBrowseButtonListener;
import com.intellij.javaee.web.FilterDataHolder;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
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

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FilterPropertiesDialog extends DialogWrapper {
  private FieldPanel myDefaultPackage;
  private String myOldName = "";
  private FieldPanel myClass;
  private JPanel myPanel;
  private JPanel myNamePanel;

  private final JavaeeCodeStyleSettings myCodeStyleSettings;

  private final Project myProject;
  private String myOldDefaultPackage;
  private final PrefixNameSuffixPanel myPrefixNameSuffixPanel;

  private final FilterDataHolder myFilterDataHolder;
  @NonNls protected static final String FILTER_NAME_LABEL_TEXT = "<filter-&name>:";
  @NonNls protected static final String REGEX = "[^\\w_]";

  public FilterPropertiesDialog(Project project, final WebApp webApp, FilterDataHolder filterDataHolder, String title){
    super(project, true);
    $$$setupUI$$$();
    myOldName = filterDataHolder.getName();
    myProject = project;
    myFilterDataHolder = filterDataHolder;
    myCodeStyleSettings = CodeStyleSettingsManager.getSettings(myProject).getCustomSettings(JavaeeCodeStyleSettings.class);
    myPrefixNameSuffixPanel = new PrefixNameSuffixPanel(FILTER_NAME_LABEL_TEXT, myProject) {
      public void nameChanged() {
        updateNames();
        updateOKAction();
      }

      @NotNull
      protected String correctRawName(String newName) {
        return newName;
      }

      public void codeStyleChanged() {
        refreshControls();
      }

      protected String getPrefix(final JavaeeCodeStyleSettings settings) {
        return myCodeStyleSettings.FILTER_DD_PREFIX;
      }

      protected String getSuffix(final JavaeeCodeStyleSettings settings) {
        return myCodeStyleSettings.FILTER_DD_SUFFIX;
      }

      protected Collection getExistingElements() {
        return webApp.getFilters();
      }
    };
    myNamePanel.setLayout(new BorderLayout());
    myNamePanel.add(myPrefixNameSuffixPanel.getComponent(), BorderLayout.CENTER);

    myPrefixNameSuffixPanel.setFullName(myFilterDataHolder.getName());
    setupControls();
    changeControlsType();
    refreshControls();
    updateNames();
    init();
    setTitle(title);
  }

  private void changeControlsType() {
    final String baseClass = "javax.servlet.Filter";
    final InheritedClassBrowseButtonListener browseButtonListener =
    new InheritedClassBrowseButtonListener(baseClass,
                                     J2EEBundle.message("message.title.choose.filter.class"), myProject);

    myClass.setBrowseButtonActionListener(browseButtonListener);
    myClass.createComponent();
    myPanel.doLayout();
  }

  private void refreshControls() {
    myPrefixNameSuffixPanel.resetPrefixSuffixAndUpdate();
    myDefaultPackage.setText(myFilterDataHolder.getPackage());
    myClass.setText(myFilterDataHolder.getClassName());
  }

  protected Action[] createActions() {
    return new Action[] {
        getOKAction(),
        getCancelAction(),
        getHelpAction()
    };
  }

  protected void doHelpAction(){
    HelpManager.getInstance().invokeHelp("j2ee.jsp.webModuleEditor.filter");
  }

  public JComponent getPreferredFocusedComponent() {
    return myPrefixNameSuffixPanel.getPreferredFocusedComponent();
  }

  public JComponent createCenterPanel() {
    return myPanel;
  }

  private void setupControls() {
    myDefaultPackage.setLabelText(J2EEBundle.message("label.filter.properties.package"));
    myDefaultPackage.setBrowseButtonActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event) {
        final PackageChooserDialog dialog =
          new PackageChooserDialog(J2EEBundle.message("dialog.title.choose.filter.package"),
                                   myProject);
        dialog.selectPackage(myDefaultPackage.getText());
        dialog.show();
        final PsiPackage aPackage = dialog.getSelectedPackage();
        if (aPackage != null){
          myDefaultPackage.setText(aPackage.getQualifiedName());
        }
      }
    });
    myDefaultPackage.setChangeListener(new Runnable(){
      public void run() {
        updateNames();
      }
    });
    myDefaultPackage.createComponent();

    myClass.setLabelText(J2EEBundle.message("label.filter.peoperties.filter.class"));
    myClass.setChangeListener(new Runnable(){
      public void run() {
        updateOKAction();
      }
    });
    myClass.createComponent();
  }

  private void updateOKAction(){
    PsiNameHelper nameHelper = JavaPsiFacade.getInstance(myProject).getNameHelper();
    setOKActionEnabled(
      nameHelper.isQualifiedName(getClassName()) &&
      (getDefaultPackageName().equals("") || nameHelper.isQualifiedName(getDefaultPackageName()))
    );
  }

  private void updateNames(){
    updateNameField(
      myClass,
      myCodeStyleSettings.FILTER_CLASS_PREFIX,
      myCodeStyleSettings.FILTER_CLASS_SUFFIX
    );
    myOldName = myPrefixNameSuffixPanel.getIdentifierCompatibleRawName();
    myOldDefaultPackage = getDefaultPackageName();
  }

  private void updateNameField(FieldPanel fieldPanel, String prefix, String suffix) {
    String text = fieldPanel.getText();
    if (StringUtil.endsWithChar(text, '.'))
      text = text.substring(0, text.length() - 1);

    String pkg = CreateClassUtil.extractPackage(text);

    if (StringUtil.isEmpty(pkg) || pkg.equals(myOldDefaultPackage))
      pkg = getDefaultPackageName();

    String className = CreateClassUtil.extractClassName(text);
    if (StringUtil.isEmpty(className) || className.equals(prefix + myOldName + suffix)){
      fieldPanel.setText(
        CreateClassUtil.makeFQName(
          pkg,
          prefix + myPrefixNameSuffixPanel.getIdentifierCompatibleRawName() + suffix
        )
      );
    }
  }

  private String getDefaultPackageName() {
    String result = myDefaultPackage.getText();
    if (result == null) result = "";
    if (StringUtil.endsWithChar(result, '.'))
      result = result.substring(0, result.length() - 1);

    return result;
  }

  protected void doOKAction() {
    if (!isDataValid()) return;
    super.doOKAction();
  }

  private String getName(){
    return myPrefixNameSuffixPanel.getFullName();
  }

  private String getClassName(){
    return myClass.getText();
  }

  protected String getDimensionServiceKey() {
    return "#com.intellij.j2ee.web.actions.CreateNewFilter";
  }

  public FilterDataHolder getFilterInfo() {
    myFilterDataHolder.setName(getName());
    myFilterDataHolder.setClassName(getClassName());
    myFilterDataHolder.setPackage(getDefaultPackageName());
    return myFilterDataHolder;
  }

  private boolean isDataValid(){
    getFilterInfo();
    if (!myFilterDataHolder.checkNameIsUnique()){
      Messages.showErrorDialog(J2EEBundle.message("message.text.filter.exists", myFilterDataHolder.getName()),
                               J2EEBundle.message("message.title.filter.exists"));
      return false;
    }
    return true;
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
    myPanel.setLayout(new GridLayoutManager(7, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myDefaultPackage = new FieldPanel();
    myPanel.add(myDefaultPackage, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                      GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(250, -1), null));
    myClass = new FieldPanel();
    myPanel.add(myClass, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                             GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(250, -1), null));
    myNamePanel = new JPanel();
    myNamePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
    myPanel.add(myNamePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null,
                                                 null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1,
                new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
