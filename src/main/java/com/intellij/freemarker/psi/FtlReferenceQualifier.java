package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;

/**
 * An expression that can stand left of '.', '?' or '(' and name something callable.
 */
public interface FtlReferenceQualifier extends FtlExpression {
    /** What a call of this expression may call; several for overloads. */
    FtlCallableType[] getCallableCandidates();
}
