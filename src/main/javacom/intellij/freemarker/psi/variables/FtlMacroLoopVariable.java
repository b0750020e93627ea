package com.intellij.freemarker.psi.variables;

public interface FtlMacroLoopVariable {
}
