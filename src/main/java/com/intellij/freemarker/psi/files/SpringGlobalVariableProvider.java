/*
 * Adds Spring's FreeMarker support to templates: a springMacroRequestContext global variable, and
 * resolution of the spring.ftl macro library. The global is given when the file's module has a
 * Spring facet or when no module is found. The library file is searched for in the Spring
 * FreeMarker view package, within the template's resolve scope.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.spring.facet.SpringFacet;

import gnu.trove.THashMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SpringGlobalVariableProvider extends FtlGlobalVariableProvider {

    @NonNls
    public static final String SPRING_FTL_PACKAGE = "org.springframework.web.servlet.view.freemarker";

    @NonNls
    public static final String SPRING_FTL = "spring.ftl";


    @NotNull
    public List<? extends FtlVariable> getGlobalVariables(FtlFile ftlFile) {
        final Module module = ModuleUtil.findModuleForPsiElement(ftlFile);
        // A null module also takes this branch, so files outside any module still see the request
        // context variable.
        if (module == null || SpringFacet.getInstance(module) != null) {
            return Collections.<FtlVariable>singletonList(new FtlLightVariable(
                        "springMacroRequestContext", ftlFile, "org.springframework.web.servlet.support.RequestContext"));
        }
        return Collections.emptyList();
    }

    @NotNull
    public Map<String, FtlFile> getSpecialFileReferenceValues(@NotNull FtlFile ftlFile) {
        final PsiPackage aPackage = JavaPsiFacade.getInstance(ftlFile.getProject()).findPackage(SPRING_FTL_PACKAGE);
        if (aPackage != null) {
            // The first directory in the resolve scope whose spring.ftl is an FtlFile wins. It is
            // mapped under both "spring.ftl" and "/spring.ftl", so a reference in either form
            // reaches the same file. With no package or no such file the map is empty.
            for (PsiDirectory dir : aPackage.getDirectories(ftlFile.getResolveScope())) {
                final PsiFile file = dir.findFile(SPRING_FTL);
                if (file instanceof FtlFile) {
                    Map<String, FtlFile> result = new THashMap<String, FtlFile>();
                    result.put(SPRING_FTL, (FtlFile) file);
                    result.put("/" + SPRING_FTL, (FtlFile) file); 
                    return result;
                }
            }
        }
        return Collections.emptyMap();
    }
}
