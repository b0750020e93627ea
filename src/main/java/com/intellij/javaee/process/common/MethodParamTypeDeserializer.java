package com.intellij.javaee.process.common;

/**
 * Turns the string value of a param into an argument of one parameter type.
 */
public abstract class MethodParamTypeDeserializer<T> {
  private final Class<T> myParamType;

  protected MethodParamTypeDeserializer(Class<T> paramType) {
    myParamType = paramType;
  }

  /**
   * The type whose values this deserializer builds.
   */
  public Class<T> getParamType() {
    return myParamType;
  }

  /**
   * Throws when the text cannot be turned into a value of the type.
   */
  public abstract T deserializeParamValue(String paramValue) throws JavaeeProcessUtilException;
}
