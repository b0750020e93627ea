package com.intellij.psi.impl.source.jsp;

public interface JspContextManager {
}
