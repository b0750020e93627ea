/*
 * PSI element for a field that an aspect declares into another type, built on Java field PSI from
 * an AST node or a stub. Its containing class comes from PsiInterTypeTreeUtil rather than from the
 * tree parent, which is the declaring aspect. Name resolution first runs the ordinary field
 * handling and then InterTypeResolveUtil. The inherited presentation is wrapped by the AspectJ
 * presentation helper.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.aspectj.psi.presentation.AspectJPresentationUtil;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.lang.aspectj.psi.util.PsiInterTypeTreeUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.java.stubs.PsiFieldStub;
import com.intellij.psi.impl.source.PsiFieldImpl;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiInterTypeFieldImpl extends PsiFieldImpl implements PsiInterTypeField {

    public PsiInterTypeFieldImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public PsiInterTypeFieldImpl(final PsiFieldStub stub) {
        super(stub, AspectJElementType.INTER_TYPE_FIELD);
    }

    /**
     * Resolved through PsiInterTypeTreeUtil instead of the tree parent, which is the declaring
     * aspect.
     */
    public PsiClass getContainingClass() {
        return PsiInterTypeTreeUtil.getContainingClass(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
        // AspectJ-aware visitors get visitInterTypeField; any other visitor sees an ordinary Java
        // field.
        if (visitor instanceof AjElementVisitor) ((AjElementVisitor)visitor).visitInterTypeField(this);
        else super.accept(visitor);
    }

    public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                       @NotNull final ResolveState state,
                                       @Nullable final PsiElement lastParent,
                                       @NotNull final PsiElement place) {
        // The ordinary field declarations are offered first, then InterTypeResolveUtil processes
        // declarations for this inter-type element. A false result from either step stops the
        // search.
        if (!super.processDeclarations(processor, state, lastParent, place)) {
            return false;
        }
        return InterTypeResolveUtil.processDeclarationsInInterType(this, processor, state, lastParent, place);
    }

    public ItemPresentation getPresentation() {
        // The inherited presentation is handed to the helper, which builds the item shown for this
        // inter-type field.
        return AspectJPresentationUtil.getInterTypeItemPresentation(this, super.getPresentation());
    }

    @NotNull
    public PsiAspect getAspect() {
        // The tree parent is the declaring aspect; the cast assumes this field appears only inside
        // one.
        return (PsiAspect)getParent();
    }

    @NotNull
    public PsiInterTypeReference getInterTypeReference() {
        // The inter-type reference child is expected to exist.
        return PsiTreeUtil.getRequiredChildOfType(this, PsiInterTypeReference.class);
    }

    @Nullable
    public PsiElement getProblemTarget() {
        // Problems are reported on the identifier that PsiInterTypeTreeUtil finds for the
        // containing class; the result may be null.
        return PsiInterTypeTreeUtil.getContainingClassIdentifier(this);
    }

}
