/*
 * Extension point through which plugins add global variables to FreeMarker files, each provider
 * returning the variables visible in a given FtlFile.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class FtlGlobalVariableProvider {

    public static final ExtensionPointName<FtlGlobalVariableProvider> EP_NAME = ExtensionPointName.create("com.intellij.freemarker.globalVariableProvider");
    
    @NotNull
    public abstract List<? extends FtlVariable> getGlobalVariables(FtlFile ftlFile);

    @NotNull
    public Map<String, FtlFile> getSpecialFileReferenceValues(@NotNull FtlFile ftlFile) {
        return Collections.emptyMap();
    }
}
