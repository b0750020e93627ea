package com.intellij.freemarker.editorActions;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * Bracket pairing in FreeMarker code: a '[' that opens an index or a sequence gets its ']'.
 */
public class FreeMarkerBackspaceHandler {
    /** True when the element is a '[' of FreeMarker code. */
    public static boolean needsRightBracket(@Nullable PsiElement element) {
        // An element with no AST node counts as not a bracket instead of failing.
        return element != null && element.getNode() != null && element.getNode().getElementType() == FtlElementTypes.LEFT_BRACKET;
    }
}
