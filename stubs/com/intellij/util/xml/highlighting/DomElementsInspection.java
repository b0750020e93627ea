// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomElementsInspection.
package com.intellij.util.xml.highlighting;

public abstract class DomElementsInspection<T> extends com.intellij.codeInspection.LocalInspectionTool {
  private final Class<? extends T> myDomClass;

  protected DomElementsInspection(Class<? extends T> domClass, Class<? extends T>... additionalClasses) {
    myDomClass = domClass;
  }

  public Class<? extends T> getDomClass() {
    return myDomClass;
  }

  /**
   * Empty in this stub; the host visits each element of the file and calls checkDomElement.
   */
  public void checkFileElement(com.intellij.util.xml.DomFileElement<T> domFileElement, DomElementAnnotationHolder holder) {
  }

  protected void checkDomElement(com.intellij.util.xml.DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
  }
}
