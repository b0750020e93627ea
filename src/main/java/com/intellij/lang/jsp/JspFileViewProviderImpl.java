package com.intellij.lang.jsp;

public class JspFileViewProviderImpl {
}
