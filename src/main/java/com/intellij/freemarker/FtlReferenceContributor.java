/*
 * Registers a single reference provider for two kinds of comment. That provider and the public
 * getFileReferences do the same parsing: the comment text is tried first against the
 * variable-declaration regex and then against the root regex. The captured path becomes file
 * references anchored at the capture's offset inside the comment. The two offset helpers
 * separately locate the quoted type attribute in declaration text.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.ObjectPattern;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * References in FreeMarker comments: the template path in {@code <#-- @ftlvariable ... file="..." -->}
 * and in {@code <#-- @ftlroot "..." -->}.
 */
public class FtlReferenceContributor extends PsiReferenceContributor {
    /** A {@code @ftlvariable} declaration comment. */
    public static final ElementPattern<PsiComment> FTL_COMMENT = new CommentPattern(FtlFile.VAR_DECL_PATTERN);
    /** A {@code @ftlroot} comment. */
    public static final ElementPattern<PsiComment> FTL_ROOT_COMMENT = new CommentPattern(FtlFileReferenceDirective.FTL_ROOT_PATTERN);

    /**
     * The opening of the quoted type attribute; the offsets below point just past it.
     */
    @NonNls private static final String TYPE_START = "type=\"";

    public void registerReferenceProviders(PsiReferenceRegistrar registrar) {
        final PsiReferenceProvider provider = new PsiReferenceProvider() {
            public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
                return getFileReferences(element);
            }
        };
        // Each pattern gates the shared provider, so it is asked only for comments whose whole
        // text matches one of the two regexes.
        registrar.registerReferenceProvider(FTL_COMMENT, provider);
        registrar.registerReferenceProvider(FTL_ROOT_COMMENT, provider);
    }

    /** Offset of the type's text in a declaration comment, or -1. */
    public static int getTypeStartOffset(@NotNull String commentText) {
        final int index = commentText.indexOf(TYPE_START);
        // Example: if type="Foo" begins at index 10, the result is 16, the index of F.
        return index < 0 ? -1 : index + TYPE_START.length();
    }

    /** Offset just past the type's text in a declaration comment, or -1. */
    public static int getTypeEndOffset(@NotNull String commentText) {
        final int start = getTypeStartOffset(commentText);
        // Searches for the next quote from the type's start, so for type="Foo" it gives start + 3;
        // a type with no closing quote gives -1 from indexOf.
        return start < 0 ? -1 : commentText.indexOf('"', start);
    }

    /**
     * The references of the path segments in a comment's file attribute (declaration comment) or
     * path (root comment); none for other elements.
     */
    @NotNull
    public static FileReference[] getFileReferences(PsiElement element) {
        if (element instanceof PsiComment) {
            final String text = element.getText();
            Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(text);
            // A declaration without the file group falls through to the root pattern.
            if (matcher.matches() && matcher.group(4) != null) {
                // The start offset of the captured group places each segment reference over its
                // own text inside the comment.
                return new FileReferenceSet(matcher.group(4), element, matcher.start(4), null, true).getAllReferences();
            }
            matcher = FtlFileReferenceDirective.FTL_ROOT_PATTERN.matcher(text);
            if (matcher.matches()) {
                return new FileReferenceSet(matcher.group(1), element, matcher.start(1), null, true).getAllReferences();
            }
        }
        // Non-comments and unmatched comments get the shared empty array, never null.
        return FileReference.EMPTY;
    }

    private static class CommentPattern extends ObjectPattern.Capture<PsiComment> {
        CommentPattern(final Pattern pattern) {
            super(PsiComment.class);
            // Uses matches(), not find(), so the whole comment text must fit the regex.
            with((o, context) -> pattern.matcher(((PsiComment)o).getText()).matches());
        }
    }
}
