package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * A string literal: {@code "text"}, {@code 'text'} or a raw {@code r"text"}; the value lies
 * between the opening and the closing quote.
 */
public class FtlStringLiteral extends FtlLiteralExpression {
    public FtlStringLiteral(@NotNull ASTNode node) {
        super(node);
    }

    /** Offset of the value in the literal's text (after r and the quote). */
    public int getValueStartOffset() {
        final PsiElement first = getFirstChild();
        // For r"abc" this is 2, and for "abc" it is 1.
        return first == null ? 0 : first.getTextLength();
    }

    /** The value's range in the literal's text; an unclosed literal's value runs to its end. */
    @NotNull
    public TextRange getValueRange() {
        final int start = getValueStartOffset();
        final ASTNode last = getNode().getLastChildNode();
        int end = getTextLength();
        // The last child must differ from the first so that a lone opening quote is not also taken
        // as the closing one.
        if (last != null && last != getNode().getFirstChildNode() && FtlElementTypes.QUOTES.contains(last.getElementType())) {
            end -= last.getTextLength();
        }
        // Taking the max keeps the end from falling before the start.
        return new TextRange(start, Math.max(start, end));
    }

    /** The text between the quotes, escapes not decoded. */
    @NotNull
    public String getValueText() {
        return getValueRange().substring(getText());
    }

    public FtlType getType() {
        return FtlPsiType.wrap(PsiType.getJavaLangString(getManager(), getResolveScope()));
    }

    /** The value when it holds no interpolation, with escapes decoded unless raw. */
    public Object getConstantValue() {
        // A literal with an interpolation has no constant value.
        if (findChildByClass(FtlInterpolation.class) != null) return null;
        final String value = getValueText();
        final ASTNode first = getNode().getFirstChildNode();
        // Raw literals keep their backslashes exactly as written.
        if (first != null && (first.getElementType() == FtlElementTypes.R_DOUBLE_QUOTE || first.getElementType() == FtlElementTypes.R_SINGLE_QUOTE)) {
            return value;
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash that ends the value is kept as it is.
            if (c == '\\' && i + 1 < value.length()) {
                c = value.charAt(++i);
                switch (c) {
                    case 'n': c = '\n'; break;
                    case 't': c = '\t'; break;
                    case 'r': c = '\r'; break;
                    case 'b': c = '\b'; break;
                    case 'f': c = '\f'; break;
                    // "\l", "\g" and "\a" are FreeMarker's escapes for '<', '>' and '&'.
                    case 'l': c = '<'; break;
                    case 'g': c = '>'; break;
                    case 'a': c = '&'; break;
                    case 'x':
                        // "\x" takes one to four hex digits: "\x41" gives 'A', and "\x" with no
                        // digits leaves a plain 'x'.
                        int end = i + 1;
                        while (end < value.length() && end < i + 5 && Character.digit(value.charAt(end), 16) >= 0) end++;
                        if (end > i + 1) {
                            c = (char)Integer.parseInt(value.substring(i + 1, end), 16);
                            // This leaves i on the last digit, and the loop's i++ then moves past
                            // it.
                            i = end - 1;
                        }
                        break;
                    // Any other escaped character, such as a quote or a backslash, stands for
                    // itself.
                    default: break;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** The path references when this literal names the template of an include or import. */
    @NotNull
    public PsiReference[] getReferences() {
        final PsiElement parent = getParent();
        // Only the directive's own reference literal gets file references; other strings inside
        // the directive get none.
        if (parent instanceof FtlFileReferenceDirective && ((FtlFileReferenceDirective)parent).getReferenceLiteral() == this) {
            return FtlFileReferenceDirective.createFileReferences(this);
        }
        return PsiReference.EMPTY_ARRAY;
    }

    public PsiReference getReference() {
        final PsiReference[] references = getReferences();
        // When there are several references, the last one is returned.
        return references.length == 0 ? null : references[references.length - 1];
    }
}
