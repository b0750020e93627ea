// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.MethodDescriptor.
package com.intellij.refactoring.changeSignature;

public interface MethodDescriptor<P extends ParameterInfo> {
  enum ReadWriteOption { ReadWrite, Read, None }

  String getName();

  java.util.List<P> getParameters();

  int getParametersCount();

  String getVisibility();

  ReadWriteOption canChangeReturnType();

  boolean canChangeVisibility();

  boolean canChangeParameters();

  boolean canChangeName();
}
