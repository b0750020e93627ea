// Stand-in for the host IDE (not rebuilt): com.intellij.ide.impl.convert.JDomConvertingUtil.
package com.intellij.ide.impl.convert;

public class JDomConvertingUtil {
  public static void removeDuplicatedOptions(org.jdom.Element p0) { }
}
