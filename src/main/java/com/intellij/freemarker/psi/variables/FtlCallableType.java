package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Something that can be called: a macro, a function, a Java method or a built-in with
 * parameters.
 */
public class FtlCallableType extends FtlType {
    public static final FtlCallableType[] EMPTY_ARRAY = new FtlCallableType[0];
    /**
     * Shared by every callable built without parameters, and never written to here.
     */
    private static final FtlParameter[] NO_PARAMETERS = new FtlParameter[0];

    private final boolean myMacro;
    private final FtlParameter[] myParameters;
    /**
     * Set only through createLightFunctionType. Every other callable has a null result type.
     */
    private final FtlType myResultType;

    public FtlCallableType(boolean macro) {
        this(macro, NO_PARAMETERS);
    }

    public FtlCallableType(boolean macro, FtlParameter[] parameters) {
        this(macro, parameters, null);
    }

    private FtlCallableType(boolean macro, FtlParameter[] parameters, FtlType resultType) {
        myMacro = macro;
        myParameters = parameters;
        myResultType = resultType;
    }

    /**
     * A function with the given result type and parameters, given as name and type pairs: e.g.
     * (context, string, "from", intType) for a function of one int parameter returning a string.
     */
    public static FtlCallableType createLightFunctionType(@NotNull PsiElement context, @Nullable FtlType resultType, Object... namesAndTypes) {
        // Two entries make one parameter, and an odd trailing entry is ignored: 5 entries give 2
        // parameters.
        final FtlParameter[] parameters = new FtlParameter[namesAndTypes.length / 2];
        for (int i = 0; i < parameters.length; i++) {
            // Names must be Strings and types FtlTypes (or null), or the casts throw
            // ClassCastException. Light parameters here are never varargs, so all are mandatory.
            parameters[i] = new FtlLightParameter((String)namesAndTypes[2 * i], context, (FtlType)namesAndTypes[2 * i + 1], false);
        }
        return new FtlCallableType(false, parameters, resultType);
    }

    public boolean isMacro() {
        return myMacro;
    }

    /** True for a user-defined function; false for macros, Java methods and built-ins. */
    public boolean isFunction() {
        return false;
    }

    public FtlParameter[] getParameters() {
        return myParameters;
    }

    @Nullable
    public FtlType getResultType() {
        return myResultType;
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
        // A callable offers no members, and the walk always goes on.
        return true;
    }

    public String getPresentableText() {
        // Built-ins and Java methods also show as "function".
        return myMacro ? "macro" : "function";
    }

    /** A parameter that exists only in a type, not in a template. */
    static class FtlLightParameter extends FtlLightVariable implements FtlParameter {
        private final boolean myVararg;

        FtlLightParameter(String name, PsiElement context, FtlType type, boolean vararg) {
            super(name, context, type);
            myVararg = vararg;
        }

        public boolean isMandatory() {
            // Every parameter except a vararg must be given.
            return !myVararg;
        }

        public boolean isVararg() {
            return myVararg;
        }
    }
}
