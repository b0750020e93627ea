// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.BasicDomElementsInspection.
package com.intellij.util.xml.highlighting;

public abstract class BasicDomElementsInspection<T> extends DomElementsInspection<T> {
  protected BasicDomElementsInspection(Class<? extends T> domClass, Class<? extends T>... additionalClasses) {
    super(domClass, additionalClasses);
  }

  /**
   * A fixed null in this stub, unlike the host, where an inspection's short name comes from its
   * class name.
   */
  public java.lang.String getShortName() { return null; }
}
