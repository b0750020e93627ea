package com.intellij.jsp.impl;

public interface JspElementDescriptor {
}
