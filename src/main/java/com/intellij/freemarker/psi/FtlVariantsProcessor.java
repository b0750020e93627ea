/*
 * Scope processor that narrows the offered PSI elements to named declarations, matching the
 * optional name when one is given. A subclass turns each match into a result, and distinct results
 * build up in the order they were offered. Callers read them out with toArray.
 */
package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.resolve.JavaMethodResolveHelper;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what a reference can resolve to: each named declaration offered (with the given name
 * only, if one is given) is turned into a result by {@link #execute(PsiNamedElement,
 * JavaMethodResolveHelper.ErrorType, PsiSubstitutor)}; null results are dropped.
 */
public abstract class FtlVariantsProcessor<T> implements PsiScopeProcessor {
    private final FtlQualifiedReference myReference;
    private final String myName;
    private final List<T> myResults = new ArrayList<T>();

    protected FtlVariantsProcessor(FtlQualifiedReference reference, @Nullable String name) {
        myReference = reference;
        myName = name;
    }

    public boolean execute(PsiElement element, ResolveState state) {
        // Unnamed elements cannot be declarations here, so they are skipped without stopping the
        // walk.
        if (!(element instanceof PsiNamedElement)) return true;
        final PsiNamedElement named = (PsiNamedElement)element;
        if (myName != null && !myName.equals(named.getName())) return true;
        // The substitutor travels in the resolve state; when it is absent, EMPTY is passed so
        // subclasses never get null.
        final PsiSubstitutor substitutor = state.get(PsiSubstitutor.KEY);
        final T result = execute(named, JavaMethodResolveHelper.ErrorType.NONE, substitutor == null ? PsiSubstitutor.EMPTY : substitutor);
        // Duplicates are dropped by equals, so the same declaration offered from two scopes yields
        // one result.
        if (result != null && !myResults.contains(result)) myResults.add(result);
        // Always true, so the walk never stops early and every match is collected.
        return true;
    }

    @Nullable
    protected abstract T execute(PsiNamedElement element, @Nullable JavaMethodResolveHelper.ErrorType error, PsiSubstitutor substitutor);

    public FtlQualifiedReference getReference() {
        return myReference;
    }

    /**
     * The array behaves as in List.toArray: one that is too small is replaced by a new one of the
     * right size.
     */
    public T[] toArray(T[] a) {
        return myResults.toArray(a);
    }
}
