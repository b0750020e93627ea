package com.intellij.freemarker.psi.variables;

public abstract class FtlSpecialVariableType {
}
