package com.intellij.psi.jsp.el;

public abstract class ELElementVisitor {
}
