package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;

/**
 * Type of a special variable ({@code .locals}, {@code .vars}, ...); subclasses say what it holds.
 */
public abstract class FtlSpecialVariableType extends FtlType {
    /**
     * The same text for every special variable unless a subclass overrides it.
     */
    public String getPresentableText() {
        return "special variable";
    }
}
