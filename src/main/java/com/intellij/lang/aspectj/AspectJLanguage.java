package com.intellij.lang.aspectj;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;

/**
 * The AspectJ language: Java with aspects, pointcuts, advice and inter-type declarations.
 */
public class AspectJLanguage extends Language {
  public static final AspectJLanguage INSTANCE = new AspectJLanguage();

  private AspectJLanguage() {
    // Because Java is the base language, AspectJ counts as a kind of Java.
    super(JavaLanguage.INSTANCE, "AspectJ", "text/aspectj");
  }
}
