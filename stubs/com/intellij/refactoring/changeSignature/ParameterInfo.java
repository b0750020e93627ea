// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ParameterInfo.
package com.intellij.refactoring.changeSignature;

public interface ParameterInfo {
  String getName();

  int getOldIndex();

  String getDefaultValue();

  void setName(String name);

  String getTypeText();
}
