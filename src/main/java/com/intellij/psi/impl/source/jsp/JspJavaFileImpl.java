package com.intellij.psi.impl.source.jsp;

public class JspJavaFileImpl {
}
