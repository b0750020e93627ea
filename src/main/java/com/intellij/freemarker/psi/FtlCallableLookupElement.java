/*
 * Completion entry for a macro, function, method or built-in. It stores the name and callable
 * type, renders them with an icon and a parameter signature, and may add parentheses on insertion.
 * The icon is chosen once in the constructor and also takes part in equality and hashing.
 */
package com.intellij.freemarker.psi;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.freemarker.FreeMarkerApplicationComponent;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class FtlCallableLookupElement extends LookupElement {
    private final String myName;
    private final FtlCallableType myType;
    private final boolean myBuiltIn;
    private final Icon myIcon;

    public FtlCallableLookupElement(@NotNull String name, FtlCallableType type, boolean isBuiltIn) {
        myName = name;
        myType = type;
        myBuiltIn = isBuiltIn;
        myIcon = getCallableIcon(type, isBuiltIn);
    }

    /**
     * A macro always gets the macro icon. Functions and built-ins share the function icon, and any
     * other callable shows the Java method icon.
     */
    public static Icon getCallableIcon(FtlCallableType type, boolean isBuiltIn) {
        return type.isMacro() ? FreeMarkerApplicationComponent.MACRO_ICON :
                (type.isFunction() || isBuiltIn ? FreeMarkerApplicationComponent.FUNCTION_ICON : PlatformIcons.METHOD_ICON);
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FtlCallableLookupElement)) return false;

        FtlCallableLookupElement that = (FtlCallableLookupElement) o;

        // myBuiltIn is not compared directly; it only matters where it changed the chosen icon.
        if (!myIcon.equals(that.myIcon)) return false;
        if (!myName.equals(that.myName)) return false;
        if (!myType.equals(that.myType)) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = myName.hashCode();
        result = 31 * result + myType.hashCode();
        result = 31 * result + myIcon.hashCode();
        return result;
    }

    @NotNull
    public String getLookupString() {
        return myName;
    }

    @Override
    public void handleInsert(final InsertionContext context) {
        final boolean hasParams = myType.getParameters().length > 0;
        // Macros never get parentheses, and a built-in without parameters is inserted bare. Other
        // callables get the parameter-aware parentheses handler when they have parameters, and the
        // empty-parentheses handler otherwise.
        if (!myType.isMacro() && (!myBuiltIn || hasParams)) {
            (hasParams ?
                ParenthesesInsertHandler.WITH_PARAMETERS
                :
                ParenthesesInsertHandler.NO_PARAMETERS
            ).handleInsert(context, this);
        }
    }

    public void renderElement(LookupElementPresentation presentation) {
        presentation.setIcon(myIcon);
        presentation.setItemText(myName);
        // The tail text is the parameter list. For example, a typed parameter s and an untyped
        // parameter n render as `(String s, n)`.
        presentation.setTailText(getSignature(myType));
        final FtlType resultType = myType.getResultType();
        if (resultType != null) {
            presentation.setTypeText(resultType.getPresentableText());
        }
    }

    public static String getSignature(final FtlCallableType type) {
        return "(" + StringUtil.join(type.getParameters(), new Function<FtlVariable, String>() {
            public String fun(FtlVariable variable) {
                final FtlType ftlType = variable.getType();
                // A parameter with no type is shown by its name alone, with no leading space.
                return (ftlType == null ? "" : ftlType.getPresentableText() + " ") + variable.getName();
            }
        }, ", ") + ")";
    }
}
