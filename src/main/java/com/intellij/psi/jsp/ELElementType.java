package com.intellij.psi.jsp;

public interface ELElementType {
}
