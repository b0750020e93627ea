// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.reflect.DomExtender.
package com.intellij.util.xml.reflect;

public abstract class DomExtender<T> {
  public abstract void registerExtensions(T element, DomExtensionsRegistrar registrar);
}
