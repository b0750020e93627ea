package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlImportDirective;
import com.intellij.freemarker.psi.directives.FtlIncludeDirective;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * A tag-like construct of a template (directive, user directive call, or the root): it may need a
 * closing tag, contains other tags, and makes declarations visible to what follows it.
 */
public abstract class FtlXmlTag extends FtlCompositeElement {
    /**
     * Tokens that end an opening tag. EMPTY_DIRECTIVE_END both ends the opening tag and closes the
     * whole tag.
     */
    private static final TokenSet OPENING_TAG_ENDS = TokenSet.create(FtlElementTypes.DIRECTIVE_END, FtlElementTypes.EMPTY_DIRECTIVE_END);
    /**
     * Any one of these among the direct children marks the tag as closed: the start of an end tag
     * or the end of an empty tag.
     */
    private static final TokenSet CLOSINGS = TokenSet.create(FtlElementTypes.END_DIRECTIVE_START, FtlElementTypes.END_MACRO_START,
                                                             FtlElementTypes.EMPTY_DIRECTIVE_END, FtlElementTypes.EMPTY_MACRO_END);

    /** Templates already entered through includes and imports during one resolve. */
    protected static final Key<Set<PsiFile>> VISITED_FILES = Key.create("FTL_VISITED_FILES");

    protected FtlXmlTag(@NotNull ASTNode node) {
        super(node);
    }

    /** The name as written in the tag, e.g. "#if" or "@my". */
    public abstract String getDirectiveTagName();

    @Nullable
    public abstract PsiElement getStartTagNameElement();

    /** The element holding the name this tag declares, if it declares one. */
    @Nullable
    public PsiElement getNameElement() {
        return null;
    }

    public String getPresentableName() {
        return getDirectiveTagName();
    }

    /** Whether the tag needs an end tag; subclasses narrow this down. */
    public boolean needsClosing() {
        return true;
    }

    /** Whether the tag was closed: by its end tag or as an empty tag. */
    public boolean isClosed() {
        // Only direct children are searched, so an end tag belonging to a nested tag does not
        // count for this one.
        return getNode().findChildByType(CLOSINGS) != null;
    }

    /** The '>' (or ']', or '/>') that ends the opening tag, if there is one. */
    @Nullable
    public PsiElement getStartTagEndElement() {
        final ASTNode end = getNode().findChildByType(OPENING_TAG_ENDS);
        return end == null ? null : end.getPsi();
    }

    /** Whether the opening tag got its '>' (or ']', or '/>'). */
    public boolean isOpeningTagClosed() {
        return getNode().findChildByType(OPENING_TAG_ENDS) != null;
    }

    @NotNull
    public FtlXmlTag[] getSubTags() {
        // Returns direct children only. Deeper tags are reached through their own parents.
        return findChildrenByClass(FtlXmlTag.class);
    }

    @NotNull
    public FtlDirective[] getSubDirectives() {
        return findChildrenByClass(FtlDirective.class);
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        // lastParent is the child the walk came out of. Apart from signatures, only what precedes
        // it is offered.
        return processDirectiveDeclarations(processor, state, lastParent, false);
    }

    /**
     * Offers what this tag's content declares: macros and functions anywhere in it, and, before
     * {@code lastParent} (all of it when null), nearest first, imported namespaces, declarations
     * of included templates and what nested tags declare. A {@code lastParent} that is not a child
     * (the tag itself, where a walk up starts) counts as null.
     */
    public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, @Nullable PsiElement lastParent, boolean forceResolve) {
        // A lastParent that is not a direct child would make the sibling walks leave this tag, so
        // it is treated as null.
        if (lastParent != null && lastParent.getParent() != this) lastParent = null;
        if (lastParent != null) {
            // Signatures after lastParent are offered too, so a macro or function is visible
            // before its definition. Imports, includes and nested tags after it are not.
            for (PsiElement child = lastParent.getNextSibling(); child != null; child = child.getNextSibling()) {
                if (child instanceof FtlSignatureDirective && !processor.execute(child, state)) return false;
            }
        }
        // Walks backwards, so nearer declarations come first and a processor that stops keeps the
        // closest. lastParent itself is skipped because the walk came out of it.
        for (PsiElement child = lastParent == null ? getLastChild() : lastParent.getPrevSibling(); child != null; child = child.getPrevSibling()) {
            if (child instanceof FtlSignatureDirective || child instanceof FtlImportDirective) {
                if (!processor.execute(child, state)) return false;
            }
            // An include offers the declarations of the included template at the point of the
            // include.
            if (child instanceof FtlIncludeDirective && !((FtlIncludeDirective)child).processDeclarationsInFile(processor, state)) return false;
            // A nested sibling tag lies wholly before the place, so all of it is searched (null
            // lastParent). forceResolve is passed down unchanged.
            if (child instanceof FtlXmlTag && !((FtlXmlTag)child).processDirectiveDeclarations(processor, state, null, forceResolve)) return false;
        }
        return true;
    }
}
