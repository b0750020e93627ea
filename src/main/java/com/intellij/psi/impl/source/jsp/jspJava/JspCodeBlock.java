package com.intellij.psi.impl.source.jsp.jspJava;

public interface JspCodeBlock {
}
