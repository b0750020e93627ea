package com.intellij.javaee.oss.agent;

/**
 * Named string settings handed to an agent; save() gives the text that ParametersMapImpl.load
 * reads back.
 */
public interface ParametersMap {
  String get(String name);

  void put(String name, String value);

  /**
   * Fails with JavaeeProcessUtilException when the settings cannot be written.
   */
  String save() throws com.intellij.javaee.process.common.JavaeeProcessUtilException;
}
