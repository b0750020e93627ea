package com.intellij.javaee.process.common;

/**
 * Turns a value of one type into the string that travels in a document.
 */
public abstract class MethodResultTypeSerializer<T> {
  private final Class<T> myResultType;

  protected MethodResultTypeSerializer(Class<T> resultType) {
    myResultType = resultType;
  }

  /**
   * Returns false, leaving resultRef alone, when the value is not of this serializer's type.
   */
  public boolean serializeResult(Object methodResult, String[] resultRef) throws JavaeeProcessUtilException {
    // The type is checked against the runtime class, so subclasses match. Null matches no type, so
    // a null result always returns false.
    if (!myResultType.isInstance(methodResult)) {
      return false;
    }
    // resultRef must have at least one slot; only slot 0 is written.
    resultRef[0] = doSerializeResult(myResultType.cast(methodResult));
    return true;
  }

  protected abstract String doSerializeResult(T methodResult) throws JavaeeProcessUtilException;
}
