package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiNamedElement;

/**
 * Anything a FreeMarker name can resolve to: it has a name and a (possibly unknown) type.
 */
public interface FtlVariable extends PsiNamedElement {
    FtlType getType();
}
