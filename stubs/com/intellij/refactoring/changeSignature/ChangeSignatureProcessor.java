// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ChangeSignatureProcessor.
package com.intellij.refactoring.changeSignature;

public class ChangeSignatureProcessor {
  public ChangeSignatureProcessor() { }
  public ChangeSignatureProcessor(com.intellij.openapi.project.Project project, com.intellij.psi.PsiMethod method, boolean generateDelegate, String newVisibility,
                                  String newName, com.intellij.psi.PsiType newType, ParameterInfoImpl[] parameterInfo) { }
  protected boolean isProcessCovariantOverriders() { return false; }
  /**
   * Does nothing here, unlike IntelliJ, which applies the signature change.
   */
  public void run() { }
}
