/*
 * The JSP versions in ascending order, compared by declaration position.
 */
package com.intellij.lang.jsp;

public enum JspVersion {
  JSP_1_2,
  JSP_2_0,
  JSP_2_1,
  JSP_2_2;

  public boolean betterThan(JspVersion version) {
    return compareTo(version) > 0;
  }
}
