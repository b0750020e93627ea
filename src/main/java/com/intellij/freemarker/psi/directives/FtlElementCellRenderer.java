/*
 * Renders FreeMarker variables in navigation target popups. The text is the variable name,
 * followed by the callable signature when the variable's type is a callable. The container text
 * names the declaring file, and callables get a callable icon. getRenderer offers this renderer
 * only for FtlVariable elements and returns null for everything else.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.codeInsight.navigation.GotoTargetHandler;
import com.intellij.codeInsight.navigation.GotoTargetRendererProvider;
import com.intellij.freemarker.psi.FtlCallableLookupElement;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public class FtlElementCellRenderer extends PsiElementListCellRenderer<FtlVariable> implements GotoTargetRendererProvider {

    @Override
    public String getElementText(FtlVariable element) {
        // A missing name becomes an empty string, so the text never reads "null".
        final String name = StringUtil.notNullize(element.getName());
        // A null result means the type is not callable, and only the bare name is shown.
        final FtlCallableType ftlCallable = FtlPsiUtil.asInstanceOf(element.getType(), FtlCallableType.class);
        if (ftlCallable != null)
            return name + FtlCallableLookupElement.getSignature(ftlCallable);
        else
            return name;
    }

    @Override
    protected String getContainerText(FtlVariable element, String name) {
        // The name argument is ignored. A variable declared in macros.ftl gets "   (macros.ftl)".
        return "   (" + element.getContainingFile().getName() + ")";
    }

    @Override
    protected int getIconFlags() {
      return 0;
    }

    @Override
    protected Icon getIcon(PsiElement element) {
        // The cast relies on getRenderer handing out this renderer only for FtlVariable elements.
        final FtlCallableType ftlCallable = FtlPsiUtil.asInstanceOf(((FtlVariable)element).getType(), FtlCallableType.class);
        if (ftlCallable != null) {
            return FtlCallableLookupElement.getCallableIcon(ftlCallable, false);
        }
        return super.getIcon(element);
    }

    @Override
    public PsiElementListCellRenderer getRenderer(PsiElement element, GotoTargetHandler.GotoData gotoData) {
        if (element instanceof FtlVariable)
            return this;
        else return null;
    }

}
