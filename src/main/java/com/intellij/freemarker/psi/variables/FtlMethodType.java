package com.intellij.freemarker.psi.variables;

public class FtlMethodType {
}
