package com.intellij.freemarker.psi.variables;

/**
 * A formal parameter of a macro or function.
 */
public interface FtlParameter extends FtlVariable {
    boolean isMandatory();

    /**
     * For Java methods this copies PsiParameter.isVarArgs; see FtlMethodType.
     */
    boolean isVararg();
}
