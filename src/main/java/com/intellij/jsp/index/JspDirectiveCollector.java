package com.intellij.jsp.index;

public interface JspDirectiveCollector {
}
