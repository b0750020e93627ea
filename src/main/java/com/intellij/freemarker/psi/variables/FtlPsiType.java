package com.intellij.freemarker.psi.variables;

public class FtlPsiType {
}
