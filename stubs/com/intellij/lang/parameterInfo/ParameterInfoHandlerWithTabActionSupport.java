// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoHandlerWithTabActionSupport<ParameterOwner, ParameterType, ActualParameterType> extends ParameterInfoHandler<ParameterOwner, ParameterType> {
  ActualParameterType[] getActualParameters(ParameterOwner o);

  com.intellij.psi.tree.IElementType getActualParameterDelimiterType();

  com.intellij.psi.tree.IElementType getActualParametersRBraceType();

  java.util.Set<Class> getArgumentListAllowedParentClasses();

  Class<ParameterOwner> getArgumentListClass();
}
