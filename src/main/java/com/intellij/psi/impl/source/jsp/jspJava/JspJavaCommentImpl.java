package com.intellij.psi.impl.source.jsp.jspJava;

public class JspJavaCommentImpl {
}
