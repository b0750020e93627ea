// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.InitialPatternCondition.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

/**
 * The first condition of a pattern: by default, that the object is of the accepted class.
 */
public class InitialPatternCondition<T> {
  private final Class<T> myAcceptedClass;

  public InitialPatternCondition(Class<T> acceptedClass) {
    myAcceptedClass = acceptedClass;
  }

  public Class<T> getAcceptedClass() {
    return myAcceptedClass;
  }

  public boolean accepts(Object o, ProcessingContext context) {
    return myAcceptedClass.isInstance(o);
  }
}
