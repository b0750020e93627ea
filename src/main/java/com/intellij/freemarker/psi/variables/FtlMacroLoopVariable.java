package com.intellij.freemarker.psi.variables;

/**
 * A loop variable declared by a macro call ({@code <@m; x>}).
 */
public interface FtlMacroLoopVariable extends FtlVariable {
}
