package com.intellij.freemarker.psi.variables;

public interface FtlDynamicMember {
}
