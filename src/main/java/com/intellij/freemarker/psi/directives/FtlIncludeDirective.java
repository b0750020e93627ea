/*
 * Makes an include directive pass the included template's declarations on to the caller's
 * processor. It does nothing when a parse attribute turns parsing off. Unlike an import, it does
 * not wrap the processor or change the state beyond the visited-files set.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlIncludeDirective extends FtlFileReferenceDirective {
    @NonNls private static final String PARSE_ATTRIBUTE = "parse";

    public FtlIncludeDirective(@NotNull ASTNode node) {
        super(node);
    }

    public boolean processDeclarationsInFile(PsiScopeProcessor processor, ResolveState state) {
        // The string "false" or Boolean.FALSE as a constant parse value stops the walk with true;
        // any other value, or a parse attribute whose value is not an expression, lets the file be
        // processed.
        for (FtlNameValuePair pair : findChildrenByClass(FtlNameValuePair.class)) {
            if (PARSE_ATTRIBUTE.equals(pair.getName())) {
                PsiElement valueElement = pair.getValueElement();
                if (valueElement instanceof FtlExpression) {
                    Object value = ((FtlExpression) valueElement).getConstantValue();
                    if ("false".equals(value) || Boolean.FALSE.equals(value)) {
                        return true;
                    }
                }
            }
        }
        PsiFile file = resolveFile();
        // The visited-files check keeps mutually including templates from recursing without end.
        if (file instanceof FtlFile && !FtlPsiUtil.containsVisited(state, file, VISITED_FILES)) {
            return ((FtlFile) file).getRootTag().processDirectiveDeclarations(processor,
                    FtlPsiUtil.addVisited(state, file, VISITED_FILES), null, true);
        }
        return true;
    }
}
