package com.intellij.psi.impl.source.jsp.el;

public interface ELLanguage {
}
