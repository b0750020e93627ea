package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;

/**
 * A namespace: the macros, functions and variables of an imported template or a taglib.
 */
public abstract class FtlNamespaceType extends FtlType {
    /**
     * Shared by all namespaces; FtlTemplateType overrides it with the file name.
     */
    public String getPresentableText() {
        return "namespace";
    }
}
