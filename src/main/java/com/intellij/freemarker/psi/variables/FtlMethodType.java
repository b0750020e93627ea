/*
 * Describes a Java method as a callable FreeMarker type. The constructor turns each Java parameter
 * into a light parameter whose type is the substituted Java type. The return type is substituted
 * the same way when it is asked for, so generic type variables take the types bound in the
 * substitutor.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;

import org.jetbrains.annotations.NotNull;

/**
 * A Java method called from a template; parameter and result types go through the substitutor.
 */
public class FtlMethodType extends FtlCallableType {
    private final PsiMethod myMethod;
    private final PsiSubstitutor mySubstitutor;

    public FtlMethodType(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor) {
        super(false, createParameters(method, substitutor));
        myMethod = method;
        mySubstitutor = substitutor;
    }

    private static FtlParameter[] createParameters(PsiMethod method, PsiSubstitutor substitutor) {
        final PsiParameter[] parameters = method.getParameterList().getParameters();
        final FtlParameter[] result = new FtlParameter[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            // Parameter i of the Java method becomes result[i], keeping its name and its vararg
            // flag.
            result[i] = new FtlLightParameter(parameters[i].getName(), method, FtlPsiType.wrap(substitutor.substitute(parameters[i].getType())),
                                              parameters[i].isVarArgs());
        }
        return result;
    }

    @NotNull
    public PsiMethod getMethod() {
        return myMethod;
    }

    public FtlType getResultType() {
        // The return type is substituted on every call and is not cached.
        return FtlPsiType.wrap(mySubstitutor.substitute(myMethod.getReturnType()));
    }

    public String getPresentableText() {
        return "method " + myMethod.getName();
    }
}
