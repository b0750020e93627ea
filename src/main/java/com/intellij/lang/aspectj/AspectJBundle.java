/*
 * Gives AspectJ support messages by key from the com.intellij.lang.aspectj.AspectJBundle bundle
 * through one shared AbstractBundle instance, passing any parameters on to it.
 */
package com.intellij.lang.aspectj;

import com.intellij.AbstractBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

/**
 * The messages of the AspectJ support, read from AspectJBundle.properties.
 */
public class AspectJBundle extends AbstractBundle {
  @NonNls private static final String BUNDLE = "com.intellij.lang.aspectj.AspectJBundle";
  /**
   * Created once when the class loads; the private constructor allows no other instance.
   */
  public static final AspectJBundle INSTANCE = new AspectJBundle();

  private AspectJBundle() {
    super(BUNDLE);
  }

  public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
