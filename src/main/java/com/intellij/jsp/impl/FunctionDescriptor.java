/*
 * Metadata for an EL function, which the TLD descriptor builds from each function entry: its
 * class, signature, name, declaring tag, parameters, return type and referenced method.
 */
package com.intellij.jsp.impl;

public interface FunctionDescriptor extends com.intellij.psi.meta.PsiWritableMetaData {
  String getFunctionClass();
  String getFunctionSignature();
  String getFunctionName();
  com.intellij.psi.xml.XmlTag getTag();
  int getParameterCount();
  java.util.List<String> getFunctionParameters();
  String getFunctionReturnType();
  com.intellij.psi.PsiType getResultType();
  com.intellij.psi.PsiMethod getReferencedMethod();
}
