/*
 * Types indexing through an anonymous qualified reference that treats a constant string index as a
 * member name. getQualifiedReference hands out that reference only when such a name exists.
 * getType and getCallableCandidates use the reference in that case and otherwise fall back to a
 * sequence's component type or to no candidates.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code seq[i]} or {@code hash["key"]}: an index that is a constant string names a member, like
 * {@code hash.key}.
 */
public class FtlIndexExpression extends AbstractFtlExpression implements FtlReferenceQualifier {
    /**
     * One reference object is kept per element, but its name is recomputed from the current index
     * on every call.
     */
    private final FtlQualifiedReference myReference = new FtlQualifiedReference(this) {
        public TextRange getRangeInElement() {
            final FtlExpression index = getIndex();
            // Covers only the index: in m["key"] the index starts at offset 2 with length 5,
            // giving the range 2..7 over "key" with its quotes; with no index the whole expression
            // is covered.
            return index == null ? TextRange.from(0, getTextLength()) : TextRange.from(index.getStartOffsetInParent(), index.getTextLength());
        }

        @Nullable
        public String getReferenceName() {
            final FtlExpression index = getIndex();
            final Object value = index == null ? null : index.getConstantValue();
            // Numbers and non-constant indexes give null, so seq[0] is not treated as a member
            // reference.
            return value instanceof String ? (String)value : null;
        }

        public FtlReferenceQualifier getReferenceQualifier() {
            final FtlExpression qualifier = getQualifier();
            // A qualifier that is not an FtlReferenceQualifier leaves the reference with no
            // qualifier.
            return qualifier instanceof FtlReferenceQualifier ? (FtlReferenceQualifier)qualifier : null;
        }

        @Override
        protected PsiElement doHandleElementRename(String newText) throws IncorrectOperationException {
            throw new IncorrectOperationException("Cannot rename an index");
        }
    };

    public FtlIndexExpression(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    public FtlExpression getQualifier() {
        return getExpression(0);
    }

    @Nullable
    public FtlExpression getIndex() {
        return getExpression(1);
    }

    /** The member reference when the index is a constant string, else null. */
    @Nullable
    public FtlQualifiedReference getQualifiedReference() {
        return myReference.getReferenceName() == null ? null : myReference;
    }

    /** The member's type for a string key, else the element type of a sequence. */
    public FtlType getType() {
        if (getQualifiedReference() != null) return myReference.getType();
        // Null when the qualifier has no type or is not a collection, e.g. a hash indexed by a
        // variable.
        final FtlType qualifierType = getExpressionType(0);
        final FtlCollectionType collection = qualifierType == null ? null : qualifierType.asInstanceOf(FtlCollectionType.class);
        return collection == null ? null : collection.getComponentType();
    }

    public FtlCallableType[] getCallableCandidates() {
        return getQualifiedReference() == null ? FtlCallableType.EMPTY_ARRAY : myReference.getCallableCandidates();
    }
}
