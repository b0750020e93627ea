// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureProcessor.
package com.intellij.lang.javascript.refactoring.changeSignature;

public class JSChangeSignatureProcessor extends com.intellij.refactoring.BaseRefactoringProcessor {
  public JSChangeSignatureProcessor(com.intellij.lang.javascript.psi.JSFunction method,
                                    com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType visibility, String methodName,
                                    String returnType, JSParameterInfo[] parameters,
                                    java.util.Set<com.intellij.lang.javascript.psi.JSFunction> methodsToPropagate) {
    super(method.getProject());
  }

  /** The arrow token of an arrow function; the stand-in's functions are never arrow functions. */
  public static com.intellij.psi.tree.IElementType isArrowFunction(com.intellij.lang.javascript.psi.JSFunction function) {
    return null;
  }

  protected com.intellij.usageView.UsageViewDescriptor createUsageViewDescriptor(com.intellij.usageView.UsageInfo[] usages) {
    return null;
  }

  protected com.intellij.usageView.UsageInfo[] findUsages() {
    return new com.intellij.usageView.UsageInfo[0];
  }

  protected void performRefactoring(com.intellij.usageView.UsageInfo[] usages) {
  }

  protected String getCommandName() {
    return "Change Signature";
  }
}
