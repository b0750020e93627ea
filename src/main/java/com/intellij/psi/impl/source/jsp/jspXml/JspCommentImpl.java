package com.intellij.psi.impl.source.jsp.jspXml;

public class JspCommentImpl {
}
