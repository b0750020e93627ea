// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.changeSignature.JSMethodDescriptor.
package com.intellij.lang.javascript.refactoring.changeSignature;

public class JSMethodDescriptor implements com.intellij.refactoring.changeSignature.MethodDescriptor<JSParameterInfo> {
  private final com.intellij.lang.javascript.psi.JSFunction myMethod;
  private final boolean myForceConstructor;

  public JSMethodDescriptor(com.intellij.lang.javascript.psi.JSFunction method, boolean forceConstructor) {
    myMethod = method;
    myForceConstructor = forceConstructor;
  }

  public com.intellij.lang.javascript.psi.JSFunction getMethod() {
    return myMethod;
  }

  public String getName() {
    return myMethod instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)myMethod).getName() : "";
  }

  /** The stand-in's functions expose no parameters. */
  public java.util.List<JSParameterInfo> getParameters() {
    return java.util.Collections.emptyList();
  }

  public int getParametersCount() {
    return getParameters().size();
  }

  public String getVisibility() {
    return com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType.PUBLIC.name();
  }

  public ReadWriteOption canChangeReturnType() {
    return isActionScript() ? ReadWriteOption.ReadWrite : ReadWriteOption.None;
  }

  public boolean canChangeVisibility() {
    return isActionScript();
  }

  public boolean canChangeParameters() {
    return true;
  }

  public boolean canChangeName() {
    return true;
  }

  public boolean isConstructor() {
    return myForceConstructor || myMethod.isConstructor();
  }

  public boolean isActionScript() {
    return false;
  }

  public boolean isEcmaScript6() {
    return false;
  }

  public String getReturnType() {
    return "";
  }
}
