/*
 * PSI element for a class that an aspect declares into another type, built from an AST node or a
 * stub. Its containing class is looked up through PsiInterTypeTreeUtil instead of being taken from
 * the tree parent, which is the declaring aspect. Its qualified name and its name resolution both
 * follow from that containing class. AspectJ visitors receive visitInterTypeClass; other visitors
 * see an ordinary Java class.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeClassStub;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.lang.aspectj.psi.util.PsiInterTypeTreeUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.PsiClassImpl;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiInterTypeClassImpl extends PsiClassImpl implements PsiInterTypeClass {

    public PsiInterTypeClassImpl(final ASTNode node) {
        super(node);
    }

    public PsiInterTypeClassImpl(final PsiInterTypeClassStub stub) {
        super(stub, AspectJElementType.INTER_TYPE_CLASS);
    }

    public PsiClass getContainingClass() {
        return PsiInterTypeTreeUtil.getContainingClass(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof AjElementVisitor) ((AjElementVisitor)visitor).visitInterTypeClass(this);
        else super.accept(visitor);
    }

    public String getQualifiedName() {
        // The name is nested under the containing class: a containing class com.example.Target and
        // the name Helper give com.example.Target.Helper. Null when there is no containing class
        // or that class has no qualified name.
        final PsiClass parent = getContainingClass();
        if (parent != null) {
            final String parentQName = parent.getQualifiedName();
            if (parentQName != null) return parentQName + "." + getName();
        }
        return null;
    }

    public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                       @NotNull final ResolveState state,
                                       @Nullable final PsiElement lastParent,
                                       @NotNull final PsiElement place) {
        // This class's own members are offered first, then InterTypeResolveUtil processes
        // declarations for this inter-type element. A false result from either step ends the
        // search.
        if (!super.processDeclarations(processor, state, lastParent, place)) {
            return false;
        }
        return InterTypeResolveUtil.processDeclarationsInInterType(this, processor, state, lastParent, place);
    }

    @NotNull
    public PsiAspect getAspect() {
        // The tree parent is the declaring aspect; the cast assumes this element appears only
        // inside one.
        return (PsiAspect)getParent();
    }

    @NotNull
    public PsiInterTypeReference getInterTypeReference() {
        // The inter-type reference child is expected to exist.
        return PsiTreeUtil.getRequiredChildOfType(this, PsiInterTypeReference.class);
    }

    public PsiElement getProblemTarget() {
        // Problems are reported on the identifier that PsiInterTypeTreeUtil finds for the
        // containing class, not on this element as a whole.
        return PsiInterTypeTreeUtil.getContainingClassIdentifier(this);
    }

}
