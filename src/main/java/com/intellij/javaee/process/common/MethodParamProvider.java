package com.intellij.javaee.process.common;

/**
 * The named string values of a method call's arguments.
 */
public interface MethodParamProvider {
  /**
   * Passes each param's name and string value to the processor.
   */
  void iterateParams(DocumentReader.ParamProcessor paramProcessor) throws JavaeeProcessUtilException;
}
