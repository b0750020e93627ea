/*
 * Variable with no source of its own, attached to a context element. It carries a name and either
 * a ready type or the text of a Java type. Type text is parsed on the first request and then
 * cached. The context supplies the project, the place where type names resolve, and the navigation
 * target.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformIcons;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * A variable that no template declares (a special variable, a global, a built-in's member); it
 * lives beside the element it belongs to.
 */
public class FtlLightVariable extends com.intellij.psi.impl.RenameableFakePsiElement implements FtlVariable {
    private final String myName;
    private final PsiElement myContext;
    /**
     * Not final because getType fills it lazily when only type text was given.
     */
    private FtlType myType;
    private final String myTypeText;

    public FtlLightVariable(@NonNls @NotNull String name, @NotNull PsiElement context, @Nullable FtlType type) {
        super(context);
        myName = name;
        myContext = context;
        myType = type;
        // A null type text marks the type as given up front; a null type passed here simply stays
        // null.
        myTypeText = null;
    }

    /** Typed by a Java class name, e.g. "freemarker.ext.servlet.HttpRequestHashModel". */
    public FtlLightVariable(@NonNls @NotNull String name, @NotNull PsiElement context, @NonNls @NotNull String javaTypeText) {
        super(context);
        myName = name;
        myContext = context;
        // myType stays null until getType parses this text.
        myTypeText = javaTypeText;
    }

    public String getName() {
        return myName;
    }

    public FtlType getType() {
        if (myType == null && myTypeText != null) {
            // Parsing against the context lets class names resolve as they would at that element;
            // the result is stored in myType, so a later call skips the parse once it is set.
            myType = FtlPsiType.wrap(JavaPsiFacade.getInstance(myContext.getProject()).getElementFactory().createTypeFromText(myTypeText, myContext));
        }
        return myType;
    }

    public String getTypeName() {
        return FreeMarkerBundle.message("type.name.variable");
    }

    public Icon getIcon() {
        return PlatformIcons.VARIABLE_ICON;
    }

    public PsiElement getNavigationElement() {
        // Navigation goes to the context element, since the variable has no source text of its
        // own.
        return myContext;
    }

    public String toString() {
        return "FtlLightVariable:" + myName;
    }
}
