// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ChangeSignatureDialogBase.
package com.intellij.refactoring.changeSignature;

public abstract class ChangeSignatureDialogBase<P extends ParameterInfo, M, D extends MethodDescriptor<P>> extends com.intellij.openapi.ui.DialogWrapper {
  protected final D myMethod;
  protected final com.intellij.openapi.project.Project myProject;
  protected final com.intellij.psi.PsiElement myDefaultValueContext;
  protected final boolean myAllowDelegation;
  protected ParameterTableModelBase<P> myParametersTableModel;
  protected com.intellij.psi.PsiCodeFragment myReturnTypeCodeFragment;
  protected com.intellij.ui.EditorTextField myReturnTypeField;
  protected java.util.Set<M> myMethodsToPropagateParameters;
  protected javax.swing.JButton myPropagateParamChangesButton = new javax.swing.JButton();
  private final javax.swing.JTextField myNameField = new javax.swing.JTextField();
  private VisibilityHolder myVisibilityPanel;

  private interface VisibilityHolder {
    String getVisibility();
  }

  public ChangeSignatureDialogBase(com.intellij.openapi.project.Project project, D method, boolean allowDelegation,
                                   com.intellij.psi.PsiElement defaultValueContext) {
    super(project, true);
    myProject = project;
    myMethod = method;
    myAllowDelegation = allowDelegation;
    myDefaultValueContext = defaultValueContext;
    myNameField.setText(method.getName());
    myParametersTableModel = createParametersInfoModel(method);
    myParametersTableModel.setParameterInfos(method.getParameters());
    myReturnTypeCodeFragment = createReturnTypeCodeFragment();
    init();
  }

  protected abstract com.intellij.openapi.fileTypes.LanguageFileType getFileType();

  protected abstract ParameterTableModelBase<P> createParametersInfoModel(MethodDescriptor<P> method);

  protected abstract com.intellij.refactoring.BaseRefactoringProcessor createRefactoringProcessor();

  protected abstract com.intellij.psi.PsiCodeFragment createReturnTypeCodeFragment();

  protected abstract CallerChooserBase<M> createCallerChooser(String title, com.intellij.ui.treeStructure.Tree treeToReuse,
                                                              com.intellij.util.Consumer<java.util.Set<M>> callback);

  protected abstract String validateAndCommitData();

  protected abstract com.intellij.refactoring.ui.VisibilityPanelBase createVisibilityControl();

  protected abstract String calculateSignature();

  protected com.intellij.ui.EditorTextField createReturnTypeTextField(com.intellij.openapi.editor.Document document) {
    return new com.intellij.ui.EditorTextField(document, myProject, getFileType());
  }

  protected com.intellij.refactoring.ui.MethodSignatureComponent createSignaturePreviewComponent() {
    return new com.intellij.refactoring.ui.MethodSignatureComponent(calculateSignature(), myProject, getFileType());
  }

  /**
   * Only the name field and the propagate button appear here: no parameter table, return type
   * field or signature preview, which the IDE's dialog lays out.
   */
  protected javax.swing.JComponent createCenterPanel() {
    final javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
    panel.add(myNameField, java.awt.BorderLayout.NORTH);
    panel.add(myPropagateParamChangesButton, java.awt.BorderLayout.SOUTH);
    return panel;
  }

  protected String getHelpId() {
    return null;
  }

  /** OK: the data is checked and committed; a problem is shown and the dialog stays open, else it closes and the refactoring runs. */
  protected void doOKAction() {
    final String error = validateAndCommitData();
    if (error != null) {
      setErrorText(error);
      return;
    }
    super.doOKAction();
    createRefactoringProcessor().run();
  }

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  public String getMethodName() {
    return myNameField.getText().trim();
  }

  protected String getVisibility() {
    final com.intellij.refactoring.ui.VisibilityPanelBase panel = createVisibilityControl();
    return panel == null ? myMethod.getVisibility() : String.valueOf(panel.getVisibility());
  }

  public java.util.List<P> getParameters() {
    final java.util.List<P> result = new java.util.ArrayList<P>();
    for (ParameterTableModelItemBase<P> item : myParametersTableModel.getItems()) {
      result.add(item.parameter);
    }
    return result;
  }
}
