package com.intellij.lang.jsp;

public enum JspVersion {
  JSP_1_2,
  JSP_2_0,
  JSP_2_1,
  JSP_2_2
}
