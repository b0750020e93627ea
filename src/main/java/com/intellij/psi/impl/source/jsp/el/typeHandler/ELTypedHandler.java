package com.intellij.psi.impl.source.jsp.el.typeHandler;

public class ELTypedHandler {
}
