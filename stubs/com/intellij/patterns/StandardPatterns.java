// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.StandardPatterns.
package com.intellij.patterns;

public class StandardPatterns {
  public static <T> ObjectPattern.Capture<T> instanceOf(Class<T> aClass) {
    return new ObjectPattern.Capture<T>(aClass);
  }

  @SuppressWarnings("unchecked")
  public static <T> ObjectPattern.Capture<T> object(T value) {
    return (ObjectPattern.Capture<T>)new ObjectPattern.Capture<Object>(Object.class).equalTo(value);
  }

  public static <T> ObjectPattern.Capture<T> object() {
    return new ObjectPattern.Capture<T>(Object.class);
  }

  @SuppressWarnings("unchecked")
  public static <T> ObjectPattern.Capture<T> not(final ElementPattern<?> pattern) {
    return (ObjectPattern.Capture<T>)new ObjectPattern.Capture<Object>(Object.class).andNot(pattern);
  }

  @SuppressWarnings("unchecked")
  public static <T> ObjectPattern.Capture<T> or(final ElementPattern<?>... patterns) {
    return (ObjectPattern.Capture<T>)new ObjectPattern.Capture<Object>(Object.class).with((o, c) -> {
      for (ElementPattern<?> pattern : patterns) {
        if (pattern.accepts(o, c)) return true;
      }
      return false;
    });
  }

  @SuppressWarnings("unchecked")
  public static <T> ObjectPattern.Capture<T> and(final ElementPattern<?>... patterns) {
    ObjectPattern.Capture<Object> result = new ObjectPattern.Capture<Object>(Object.class);
    for (ElementPattern<?> pattern : patterns) result.and(pattern);
    return (ObjectPattern.Capture<T>)result;
  }

  public static StringPattern string() {
    return new StringPattern();
  }

  public static CharPattern character() {
    return new CharPattern();
  }
}
