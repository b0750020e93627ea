package com.intellij.jpa.ql.psi;

public abstract class QlRecursiveVisitor {
}
