package com.intellij.psi.jsp;

public class JspSpiUtil {
}
