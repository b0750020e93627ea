/*
 * PSI element for an AspectJ aspect, built on Java class PSI either from an AST node or from a
 * stub. During name resolution it offers two synthetic static methods, hasAspect and aspectOf,
 * before the ordinary class members. Each synthetic method is built from source text and cached on
 * this element through CachedValuesManager. AspectJ visitors are routed to visitAspect, while
 * other visitors fall back to the inherited Java class handling.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.parsing.AspectJTokenType;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.presentation.AspectJPresentationUtil;
import com.intellij.lang.aspectj.psi.stub.PsiAspectStub;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.lang.aspectj.psi.util.PsiInterTypeTreeUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.PsiClassImpl;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.JavaScopeProcessorEvent;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiAspectImpl extends PsiClassImpl implements PsiAspect {
    /**
     * Child element types counted as inner classes, so nested Java classes and nested aspects are
     * both returned.
     */
    private final static TokenSet INNER_CLASSES_SET = TokenSet.create(JavaElementType.CLASS, AspectJElementType.ASPECT);

    /**
     * Names of the synthetic methods, compared with the processor's name hint so that a candidate
     * whose name cannot match is not offered.
     */
    private static final String HAS_ASPECT = "hasAspect";
    private static final String ASPECT_OF = "aspectOf";

    public PsiAspectImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public PsiAspectImpl(final PsiAspectStub stub) {
        super(stub, AspectJElementType.ASPECT);
    }

    @NotNull
    public PsiClass[] getInnerClassesRaw() {
        // Reads from the stub when one is present and otherwise from the AST, keeping only
        // children whose type is in INNER_CLASSES_SET.
        return getStubOrPsiChildren(INNER_CLASSES_SET, ARRAY_FACTORY);
    }


    /**
     * An aspect is reported as a plain class kind: it is never an interface, annotation type or
     * enum.
     */
    public boolean isInterface() {
        return false;
    }

    public boolean isAnnotationType() {
        return false;
    }

    public boolean isEnum() {
        return false;
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // AspectJ-aware visitors get the aspect-specific callback; any other visitor sees this
        // element as an ordinary Java class.
        if (visitor instanceof AjElementVisitor) {
            ((AjElementVisitor)visitor).visitAspect(this);
        }
        else {
            super.accept(visitor);
        }
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        // Tells the processor that this aspect is the current context before any candidate is
        // offered.
        processor.handleEvent(JavaScopeProcessorEvent.SET_CURRENT_FILE_CONTEXT, this);

        final ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
        // With no class hint every kind of declaration is wanted; otherwise the synthetic methods
        // are offered only when methods are asked for.
        if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.METHOD)) {
            final PsiModifierList modList = getModifierList();
            // An abstract aspect, or an aspect with no modifier list, gets no synthetic methods.
            if (modList != null && !modList.hasModifierProperty(PsiModifier.ABSTRACT)) {
                final NameHint nameHint = processor.getHint(NameHint.KEY);

                // A null name hint means every name is wanted. For example, a lookup of aspectOf
                // skips this block and offers only the aspectOf candidate.
                if (nameHint == null || HAS_ASPECT.equals(nameHint.getName(state))) {
                    final PsiMethod candidate = getHasAspectMethod();
                    // A false result from execute means the processor wants no more candidates, so
                    // the search stops here and the inherited members are never visited.
                    if (candidate != null && !processor.execute(candidate, state)) {
                        return false;
                    }
                }

                if (nameHint == null || ASPECT_OF.equals(nameHint.getName(state))) {
                    final PsiMethod candidate = getAspectOfMethod();
                    if (candidate != null && !processor.execute(candidate, state)) {
                        return false;
                    }
                }
            }
        }

        // Ordinary fields, methods and inner classes are offered after the synthetic methods, and
        // the same stop-on-false rule applies.
        if (!super.processDeclarations(processor, state, lastParent, place)) {
            return false;
        }

        return true;
    }

    @Nullable 
    private PsiMethod getHasAspectMethod() {
        // On the first request the method is built from source text with this aspect as context;
        // later requests are served from the cache for this element.
        return CachedValuesManager.getManager(getProject()).getCachedValue(this, new CachedValueProvider<PsiMethod>() {
            public Result<PsiMethod> compute() {
                final PsiMethod method = InterTypeResolveUtil.createArtificialMethod("public static boolean hasAspect() {}", PsiAspectImpl.this);
                return CachedValueProvider.Result.create(method);
            }
        });
    }

    @Nullable
    private synchronized PsiMethod getAspectOfMethod() {
        return CachedValuesManager.getManager(getProject()).getCachedValue(this, new CachedValueProvider<PsiMethod>() {
            public Result<PsiMethod> compute() {
                final PsiIdentifier identifier = getNameIdentifier();
                if (identifier != null) {
                    final String text = "public static " + identifier.getText() + " aspectOf() {}";
                    final PsiMethod method = InterTypeResolveUtil.createArtificialMethod(text, PsiAspectImpl.this);
                    // Passing the identifier as a dependency ties the cached method's validity to
                    // that identifier element.
                    return CachedValueProvider.Result.create(method, identifier);                    
                }
                // Without a name identifier no method can be built, so null is cached and
                // processDeclarations skips aspectOf.
                return CachedValueProvider.Result.create(null);
            }
        });
    }

    @NotNull
    public List<PsiInterTypeDeclaration> getInterTypeDeclarations() {
        // Collected through PsiInterTypeTreeUtil from this aspect's children.
        final List<PsiInterTypeDeclaration> interTypeDeclarations = PsiInterTypeTreeUtil.getChildrenOfType(this, PsiInterTypeDeclaration.class);
        return interTypeDeclarations;
    }

    public boolean isPrivileged() {
        // Looks for the privileged keyword token among the modifier list's AST children. Returns
        // false when either the list or its node is missing.
        final PsiModifierList modList = getModifierList();
        if (modList == null) return false;
        final ASTNode node = modList.getNode();
        if (node == null) return false;
        return node.findChildByType(AspectJTokenType.PRIVILEGED_KEYWORD) != null;
    }

    public Icon getIcon(int flags) {
        // Icon selection is delegated to the presentation helper, which receives the caller's
        // flags.
        return AspectJPresentationUtil.getAspectIcon(this, flags);
    }

    public String toString() {
        return "PsiAspect:" + getName();
    }

}
