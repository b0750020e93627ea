// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.ObjectPattern.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

/** A pattern: an accepted class plus conditions, all of which must hold. */
public abstract class ObjectPattern<T, Self extends ObjectPattern<T, Self>> implements ElementPattern<T> {
  private final Class<?> myAcceptedClass;
  private final List<BiPredicate<Object, ProcessingContext>> myConditions = new ArrayList<>();

  protected ObjectPattern(Class<?> acceptedClass) {
    myAcceptedClass = acceptedClass;
  }

  protected ObjectPattern(final InitialPatternCondition<T> condition) {
    myAcceptedClass = condition.getAcceptedClass();
    myConditions.add((o, c) -> condition.accepts(o, c));
  }

  public boolean accepts(Object o) {
    return accepts(o, new ProcessingContext());
  }

  public boolean accepts(Object o, ProcessingContext context) {
    if (!myAcceptedClass.isInstance(o)) return false;
    for (BiPredicate<Object, ProcessingContext> condition : myConditions) {
      if (!condition.test(o, context)) return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  protected Self with(BiPredicate<Object, ProcessingContext> condition) {
    myConditions.add(condition);
    return (Self)this;
  }

  public Self equalTo(final Object value) {
    return with((o, c) -> o == value || o != null && o.equals(value));
  }

  public Self and(final ElementPattern pattern) {
    return with((o, c) -> pattern.accepts(o, c));
  }

  public Self andNot(final ElementPattern pattern) {
    return with((o, c) -> !pattern.accepts(o, c));
  }

  @SafeVarargs
  public final Self oneOf(final T... values) {
    return with((o, c) -> java.util.Arrays.asList(values).contains(o));
  }

  public static class Capture<T> extends ObjectPattern<T, Capture<T>> {
    public Capture(Class<?> acceptedClass) {
      super(acceptedClass);
    }
  }
  public Self with(final PatternCondition<? super T> condition) {
    return with((o, c) -> condition.accepts((T)o, c));
  }
}
