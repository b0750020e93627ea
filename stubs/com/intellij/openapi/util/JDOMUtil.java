// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.JDOMUtil.
package com.intellij.openapi.util;

public class JDOMUtil {
  public static org.jdom.Document loadDocument(java.io.File file) throws org.jdom.JDOMException, java.io.IOException {
    return new org.jdom.input.SAXBuilder().build(file);
  }
}
