/*
 * Describes FreeMarker built-ins (the ?name operations) for analysis. Each descriptor pairs a name
 * with a function that computes the built-in's result type from an FtlBuiltIn usage, and each
 * subclass decides which qualifier types it accepts. Nested subclasses cover numbers, any object,
 * strings, nodes, dates, sequences and maps. A fixed PsiType is wrapped into a constant function,
 * while hash built-ins derive key or value types from the qualifier's Map type parameters.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlDateType;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.Function;
import com.intellij.util.NullableConstantFunction;
import com.intellij.util.NullableFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FtlBuiltInDescriptor {

    private final String myName;
    /**
     * Maps a built-in usage to its result type; it may produce null, which getType passes on.
     */
    private final Function<FtlBuiltIn, FtlType> myType;

    protected FtlBuiltInDescriptor(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
        myName = name;
        myType = type;
    }

    public FtlBuiltInDescriptor(@NonNls String name, PsiType psiType) {
        // The PsiType is wrapped once at construction, so every usage of this built-in reports the
        // same type whatever its qualifier.
        this(name, new NullableConstantFunction<FtlBuiltIn, FtlType>(FtlPsiType.wrap(psiType)));
    }

    public String getName() {
        return myName;
    }

    /**
     * Each subclass defines the kinds of qualifier expression it can be applied to.
     */
    public abstract boolean acceptsQualifier(@NotNull FtlType qualifierType);


    @Nullable
    public FtlType getType(FtlBuiltIn builtIn) {
        return myType.fun(builtIn);
    }

    public boolean isDeprecated() {
        return false;
    }

    @Nullable
    public @NonNls
    String getQuickFixReplacement(FtlBuiltIn builtIn) {
        // Null means no replacement text is offered.
        return null;
    }

    public static class NumberBuiltIn extends FtlBuiltInDescriptor {
        public NumberBuiltIn(@NonNls String name, PsiType psiType) {
            super(name, psiType);
        }

        public NumberBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
            super(name, type);
        }

        @Override
        public boolean acceptsQualifier(@NotNull FtlType qualifierType) {
            return FtlPsiUtil.isNumeric(qualifierType);
        }
    }

    public static class ObjectBuiltIn extends FtlBuiltInDescriptor {
        public ObjectBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
            super(name, type);
        }

        public ObjectBuiltIn(@NonNls String name, PsiType psiType) {
            super(name, psiType);
        }

        @Override
        public boolean acceptsQualifier(@NotNull FtlType qualifierType) {
            // Object built-ins apply to any qualifier.
            return true;
        }
    }

    public static class StringBuiltIn extends FtlBuiltInDescriptor {
        public StringBuiltIn(@NonNls String name, PsiType psiType) {
            super(name, psiType);
        }

        public StringBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
            super(name, type);
        }

        @Override
        public boolean acceptsQualifier(@NotNull FtlType qualifierType) {
            // numbers are accepted by every string built-in except ?string
            if (!"string".equals(getName()) && FtlPsiUtil.isNumeric(qualifierType)) {
                return true;
            }

            // strings and enums are ok
            FtlPsiType psiType = qualifierType.asInstanceOf(FtlPsiType.class);
            // For a built-in such as ?upper_case on a numeric qualifier, the first test already
            // returns true. For ?string, the same qualifier goes on to the String or Enum
            // assignability test.
            return FtlPsiUtil.isAssignableToClass(psiType, CommonClassNames.JAVA_LANG_STRING) ||
                    FtlPsiUtil.isAssignableToClass(psiType, CommonClassNames.JAVA_LANG_ENUM);
        }
    }

    public static class NodeBuiltIn extends FtlBuiltInDescriptor {
        public NodeBuiltIn(@NonNls String name, FtlType psiType) {
            // Unlike the other descriptors, node built-ins take an FtlType directly, so node types
            // need no PsiType wrapping.
            super(name, new NullableConstantFunction<FtlBuiltIn, FtlType>(psiType));
        }

        public NodeBuiltIn(@NonNls String name, Function<FtlBuiltIn, FtlType> type) {
            super(name, type);
        }

        @Override
        public boolean acceptsQualifier(@NotNull FtlType qualifierType) {
            // Accepts any qualifier that can be viewed as a node type.
            return qualifierType.asInstanceOf(FtlNodeType.class) != null;
        }
    }

    public static class DateBuiltIn extends FtlBuiltInDescriptor {
        public DateBuiltIn(@NonNls String name, PsiType psiType) {
            super(name, psiType);
        }

        public DateBuiltIn(@NonNls String name, NullableFunction<FtlBuiltIn, FtlType> type) {
            super(name, type);
        }

        @Override
        public boolean acceptsQualifier(@NotNull FtlType qualifierType) {
            // Accepts FreeMarker's own date type directly, or a Java type assignable to
            // java.util.Date.
            return
                    qualifierType instanceof FtlDateType ||
                            FtlPsiUtil.isAssignableToClass(qualifierType.asInstanceOf(FtlPsiType.class), CommonClassNames.JAVA_UTIL_DATE);
        }
    }

    public static class SequenceBuiltIn extends FtlBuiltInDescriptor {
        public SequenceBuiltIn(@NonNls String name, PsiType psiType) {
            super(name, psiType);
        }

        public SequenceBuiltIn(@NonNls String name, NullableFunction<FtlBuiltIn, FtlType> type) {
            super(name, type);
        }

        @Override
        public boolean acceptsQualifier(@NotNull FtlType qualifierType) {
            // The collection test is delegated to the list directive, so sequence built-ins and
            // #list agree on what counts as a sequence.
            return FtlListDirective.isCollectionType(qualifierType);
        }
    }

    public static class HashBuiltIn extends FtlBuiltInDescriptor {
        public HashBuiltIn(@NonNls String name, PsiType psiType) {
            super(name, psiType);
        }

        /**
         * typeParam indexes Map's type parameters, 0 for K and 1 for V. For a qualifier of
         * Map<String, Integer>, 0 yields a collection of String and 1 yields a collection of
         * Integer.
         */
        public HashBuiltIn(@NonNls String name, final int typeParam) {
            super(name, new NullableFunction<FtlBuiltIn, FtlType>() {
                @Override
                public FtlType fun(FtlBuiltIn builtIn) {
                    FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(builtIn.getQualifierType(), FtlPsiType.class);
                    if (ftlPsiType != null) {
                        PsiType psiType = ftlPsiType.getPsiType();
                        PsiType keyType = PsiUtil.substituteTypeParameter(
                                psiType, CommonClassNames.JAVA_UTIL_MAP, typeParam, true);

                        return new FtlCollectionType(FtlPsiType.wrap(keyType));
                    }
                    // When the qualifier is not a Java type, a collection with unknown element
                    // type is still returned rather than null.
                    return new FtlCollectionType((FtlType)null);
                }
            });
        }

        @Override
        public boolean acceptsQualifier(@NotNull FtlType qualifierType) {
            FtlPsiType type = qualifierType.asInstanceOf(FtlPsiType.class);
            // Qualifiers with no Java type behind them are rejected outright.
            if (type == null) {
                return false;
            }
            return FtlPsiUtil.isAssignableToClass(type, CommonClassNames.JAVA_UTIL_MAP);
        }
    }

}
