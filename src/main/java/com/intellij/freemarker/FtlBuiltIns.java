/*
 * Builds two fixed registries of FreeMarker built-in descriptors, one for current built-ins and
 * one for deprecated ones, and filters them on request. Each descriptor pairs a built-in name with
 * either a fixed type or a function that computes the result type from the FtlBuiltIn element
 * being analysed. The static initializer fills both sets once, when the class loads, and nothing
 * adds to them afterwards. Callable results are built with FtlCallableType.createLightFunctionType
 * from alternating parameter names and types. Overloads and dual-use results are expressed as an
 * FtlCompositeType of alternatives. getBuiltIns matches both sets by name and qualifier type and
 * returns current matches ahead of deprecated ones.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlDateType;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlCustomVariable;
import com.intellij.freemarker.psi.variables.FtlHashType;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.ConstantFunction;
import com.intellij.util.Function;
import com.intellij.util.NullableConstantFunction;
import com.intellij.util.NullableFunction;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static holder for the built-in registries; the private constructor prevents instances, so all
 * access goes through getBuiltIns.
 */
public class FtlBuiltIns {

    /**
     * Current built-ins, filled only by the static initializer below. Several entries share a
     * name, such as "string" for strings, numbers, dates and booleans, so lookups must also check
     * the qualifier type to tell them apart.
     */
    private static final Set<FtlBuiltInDescriptor> ourBuiltIns = new THashSet<FtlBuiltInDescriptor>();
    /**
     * Deprecated built-ins, kept apart so getBuiltIns can append them after the current ones.
     */
    private static final Set<FtlBuiltInDescriptor> ourDeprecatedBuiltIns = new THashSet<FtlBuiltInDescriptor>();

    /**
     * Resolves java.lang.String through the element's manager and resolve scope, so the class type
     * belongs to the project and module the template element lives in.
     */
    @NotNull
    private static PsiClassType getStringType(PsiElement builtIn) {
        final PsiClassType stringType = PsiType.getJavaLangString(builtIn.getManager(), builtIn.getResolveScope());

        return stringType;
    }

    static {
        // Computes a String result type per element rather than once, because getStringType
        // depends on the element's resolve scope. Most string-returning built-ins below reuse this
        // function.
        final Function<FtlBuiltIn, FtlType> stringType = new Function<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                return new FtlPsiType(getStringType(builtIn));
            }
        };

        // Primitive types do not depend on any scope, so these wrappers are built once and shared
        // by every descriptor in the initializer.
        final FtlPsiType intType = FtlPsiType.wrap(PsiType.INT);
        final FtlPsiType booleanType = FtlPsiType.wrap(PsiType.BOOLEAN);

        // String builtins
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("substring", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType string = stringType.fun(builtIn);

                // Two overloads: one taking only a start index, and one also taking an exclusive
                // end index; both return a string.
                return new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(builtIn, string, "from", intType),
                        FtlCallableType.createLightFunctionType(builtIn, string, "from", intType, "toExclusive", intType)
                );
            }
        }));

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("cap_first", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("uncap_first", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("capitalize", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("chop_linebreak", stringType));

        // Shared by the string date, time and datetime conversions and by the deprecated
        // number_to_* built-ins.
        final NullableFunction<FtlBuiltIn, FtlType> formattedDateTime = new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType date = FtlDateType.INSTANCE;

                // Offers a one-argument function from a format string to a date, alongside the
                // bare date type, so the built-in type-checks both with and without a call.
                return new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(builtIn, date, "format", stringType.fun(builtIn)),
                        date
                );
            }
        };

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("date", formattedDateTime));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("time", formattedDateTime));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("datetime", formattedDateTime));

        // A one-argument function from a string to boolean. The same descriptor function serves
        // ends_with, contains and starts_with, so all three show a parameter named "substring".
        final NullableFunction<FtlBuiltIn, FtlType> containsType = new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                return FtlCallableType.createLightFunctionType(builtIn, booleanType, "substring", stringType.fun(builtIn));
            }
        };

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("ends_with", containsType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("html", stringType));

        // Typed as a collection whose elements are strings.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("groups", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                return new FtlCollectionType(stringType.fun(builtIn));
            }
        }));

        // Shared by index_of and last_index_of. It provides an overload with just the searched
        // string and an overload that adds an int start position; both return int.
        final NullableFunction<FtlBuiltIn, FtlType> indexOfType = new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                return new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(builtIn, intType, "substring", stringType.fun(builtIn)),
                        FtlCallableType.createLightFunctionType(builtIn, intType, "substring", stringType.fun(builtIn), "from", intType)
                );
            }
        };

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("index_of", indexOfType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("last_index_of", indexOfType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("j_string", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("js_string", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("length", PsiType.INT));

        // Shared by left_pad and right_pad. It provides an overload with a target length and an
        // overload that also takes a fill string; both return a string.
        final NullableFunction<FtlBuiltIn, FtlType> padType = new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType string = stringType.fun(builtIn);

                return new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(builtIn, string, "length", intType),
                        FtlCallableType.createLightFunctionType(builtIn, string, "length", intType, "fillWith", string)
                );
            }
        };

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("left_pad", padType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("right_pad", padType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("contains", containsType));

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("matches", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType string = stringType.fun(builtIn);
                // The call result is typed both as a boolean and as a collection of strings, so it
                // can be accepted either as a condition or as a sequence.
                final FtlCompositeType returnType = new FtlCompositeType(FtlPsiType.wrap(PsiType.BOOLEAN), new FtlCollectionType(string));

                // Overloads with the regex alone and with an extra flags string.
                return new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(builtIn, returnType, "regex", string),
                        FtlCallableType.createLightFunctionType(builtIn, returnType, "regex", string, "flags", string)
                );
            }
        }));

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("number", PsiType.INT));

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("replace", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType string = stringType.fun(builtIn);

                // Two overloads: one with a search string and a replacement, and one that also
                // takes a flags string.
                return new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(builtIn, string, "substring", string, "replacement", string),
                        FtlCallableType.createLightFunctionType(builtIn, string, "substring", string, "replacement", string, "flags", string)
                );
            }
        }));

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("rtf", stringType));

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("url", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType string = stringType.fun(builtIn);

                // Usable uncalled as a plain string, or called with one string argument named
                // "locale".
                return new FtlCompositeType(
                        string,
                        FtlCallableType.createLightFunctionType(builtIn, string, "locale", string)
                );
            }
        }));

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("split", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType string = stringType.fun(builtIn);
                // Both overloads return a collection of strings; the second adds a flags argument
                // after the separator.
                final FtlType returnType = new FtlCollectionType(string);

                return new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(builtIn, returnType, "separator", string),
                        FtlCallableType.createLightFunctionType(builtIn, returnType, "separator", string, "flags", string)
                );
            }
        }));

        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("starts_with", containsType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("string", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("trim", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("upper_case", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("lower_case", stringType));
        // Typed as a collection of strings.
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("word_list", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                return new FtlCollectionType(stringType.fun(builtIn));
            }
        }));
        ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("xml", stringType));

        // Number builtins
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("c", stringType));
        // The number form of "string". It is told apart from the string, date and boolean forms by
        // each descriptor's qualifier check.
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("string", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                // A synthetic variable whose sub-variables become the keys of the hash alternative
                // below. This lets completions such as x?string.currency resolve to a string.
                final FtlCustomVariable customVariable = new FtlCustomVariable("string", builtIn);
                final FtlType string = stringType.fun(builtIn);

                customVariable.addSubVariable(new FtlLightVariable("number", builtIn, string));
                customVariable.addSubVariable(new FtlLightVariable("currency", builtIn, string));
                customVariable.addSubVariable(new FtlLightVariable("percent", builtIn, string));

                // Three alternatives: used as is, it is a string; read as a hash, it has the named
                // sub-keys; called with one format string, it is a function returning a string.
                return new FtlCompositeType(
                        string,
                        new FtlHashType(customVariable),
                        FtlCallableType.createLightFunctionType(builtIn, string, "format", string)

                );
            }
        }));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("round", PsiType.INT));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("floor", PsiType.INT));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("ceiling", PsiType.INT));

        // Date builtins
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("string", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlCustomVariable customVariable = new FtlCustomVariable("string", builtIn);
                final FtlType string = stringType.fun(builtIn);
                // Every style name is added on its own and also paired with every style name,
                // including itself. That gives 4 + 16 = 20 sub-keys, from "short", "short_short"
                // and "short_medium" through "full_full".
                final String[] array = {"short", "medium", "long", "full"};

                for (String s : array) {
                    customVariable.addSubVariable(new FtlLightVariable(s, builtIn, string));

                    for (String ss : array) {
                        customVariable.addSubVariable(new FtlLightVariable(s + "_" + ss, builtIn, string));
                    }
                }

                // Same three-way result as the number form: plain string, hash of style keys, or
                // one-argument format function.
                return new FtlCompositeType(
                        string,
                        new FtlHashType(customVariable),
                        FtlCallableType.createLightFunctionType(builtIn, string, "format", string)
                );
            }
        }));

        // The date conversions on a date qualifier always give the shared date type, whatever the
        // element.
        final NullableFunction<FtlBuiltIn, FtlType> dateTime = new ConstantFunction<FtlBuiltIn, FtlType>(FtlDateType.INSTANCE);

        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("date", dateTime));
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("time", dateTime));
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("datetime", dateTime));

        // Boolean builtins
        ourBuiltIns.add(new FtlBuiltInDescriptor("string", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType string = stringType.fun(builtIn);

                // Usable uncalled as a string, or called with two strings named "true" and
                // "false".
                return new FtlCompositeType(
                        string,
                        FtlCallableType.createLightFunctionType(builtIn, string, "true", string, "false", string)
                );
            }
        }) {
            @Override
            public boolean acceptsQualifier(@NotNull FtlType qualifierType) {
                // Accepts the qualifier only when it is an FtlPsiType whose Java type converts to
                // primitive boolean. Qualifiers of any other kind give null here and are rejected.
                final FtlPsiType type = qualifierType.asInstanceOf(FtlPsiType.class);
                return type != null && PsiType.BOOLEAN.isConvertibleFrom(type.getPsiType());
            }
        });

        // Sequence/collection builtins
        final NullableFunction<FtlBuiltIn, FtlType> sequenceComponent = new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                return FtlListDirective.getComponentType(builtIn.getQualifierType());
            }
        };

        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("first", sequenceComponent));
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("last", sequenceComponent));

        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("seq_contains", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                // The "element" parameter takes the sequence's component type, so the argument is
                // checked against the elements being searched.
                return FtlCallableType.createLightFunctionType(builtIn, booleanType, "element", sequenceComponent.fun(builtIn));
            }
        }));

        final NullableFunction<FtlBuiltIn, FtlType> sequenceIndexOf = new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                // Both overloads return int; the second adds a start position after the element
                // argument.
                return new FtlCompositeType(
                        FtlCallableType.createLightFunctionType(builtIn, intType, "element", sequenceComponent.fun(builtIn)),
                        FtlCallableType.createLightFunctionType(builtIn, intType, "element", sequenceComponent.fun(builtIn), "from", intType)
                );
            }
        };

        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("seq_index_of", sequenceIndexOf));
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("seq_last_index_of", sequenceIndexOf));

        // reverse and sort keep the qualifier's own type, so element types survive the operation.
        // With no known qualifier type, the result falls back to a collection of unknown elements.
        final NullableFunction<FtlBuiltIn, FtlType> sameCollection = new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType type = builtIn.getQualifierType();
                return type == null ? new FtlCollectionType(null) : type;
            }
        };

        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("reverse", sameCollection));
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("size", PsiType.INT));
        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("sort", sameCollection));

        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("sort_by", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                final FtlType qualifierType = builtIn.getQualifierType();
                // Narrows the sequence's element type to a Java type, when it is one, so its Map
                // key type can be read from it.
                final FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(FtlListDirective.getComponentType(qualifierType), FtlPsiType.class);
                final PsiType componentType = ftlPsiType == null ? null : ftlPsiType.getPsiType();
                // Takes type argument 0 of java.util.Map from the element type. For a
                // List<Map<String, Object>> qualifier, the "key" parameter becomes String.
                final PsiType keyType = PsiUtil.substituteTypeParameter(componentType, "java.util.Map", 0, true);

                // The call returns the same type as the qualifier, since sorting does not change
                // what the sequence holds.
                return FtlCallableType.createLightFunctionType(builtIn, qualifierType, "key", FtlPsiType.wrap(keyType));
            }
        }));

        ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("chunk", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                // The result is a collection whose elements have the qualifier's type, that is, a
                // sequence of sequences. The single parameter is an int.
                return FtlCallableType.createLightFunctionType(builtIn, new FtlCollectionType(builtIn.getQualifierType()), "size", intType);
            }
        }));

        // Hash builtins
        ourBuiltIns.add(new FtlBuiltInDescriptor.HashBuiltIn("size", PsiType.INT));
        ourBuiltIns.add(new FtlBuiltInDescriptor.HashBuiltIn("keys", 0));
        ourBuiltIns.add(new FtlBuiltInDescriptor.HashBuiltIn("values", 1));

        // XML node builtins
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("children", new FtlCollectionType(FtlNodeType.INSTANCE)));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("parent", FtlNodeType.INSTANCE));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("root", FtlNodeType.INSTANCE));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("ancestors", new FtlCollectionType(FtlNodeType.INSTANCE)));
        // Node metadata built-ins, all typed as strings.
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("node_name", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("node_type", stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("node_namespace", stringType));

        // Deprecated versions of number builtins
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("byte", PsiType.BYTE));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("double", PsiType.DOUBLE));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("float", PsiType.FLOAT));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("int", PsiType.INT));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("long", PsiType.LONG));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("short", PsiType.SHORT));
        // These reuse the same date-or-format-function result as the string date conversions.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("number_to_date", formattedDateTime));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("number_to_time", formattedDateTime));
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("number_to_datetime", formattedDateTime));

        // Deprecated string builtins
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("eval", new NullableConstantFunction<FtlBuiltIn, FtlType>(null)));

        // Deprecated object builtins
        final String[] object2Boolean = new String[]{
                "has_content", "is_string", "is_number", "is_boolean", "is_date", "is_method", "is_transform", "is_macro",
                "is_hash", "is_hash_ex", "is_sequence", "is_collection", "is_enumerable", "is_indexable", "is_directive",
                "is_node"
        };

        // Registers each of the 16 names as a deprecated object built-in returning boolean.
        for (String s : object2Boolean) {
            ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn(s, PsiType.BOOLEAN));
        }

        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("interpret", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn ftlBuiltIn) {
                // The result type is the same for every element; the function ignores its
                // argument.
                return new FtlCallableType(true);
            }
        }));

        // Has no subclass and carries its own check: it accepts the qualifier only when it is a
        // callable type whose isMacro is true.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor("namespace", stringType) {
            @Override
            public boolean acceptsQualifier(@NotNull FtlType qualifierType) {
                final FtlCallableType callableType = qualifierType.asInstanceOf(FtlCallableType.class);
                return callableType != null && callableType.isMacro();
            }
        });
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("new", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                // The result depends on the qualifier being a constant string, which is read as a
                // fully qualified class name.
                final Object value = builtIn.getQualifier().getConstantValue();

                if (value instanceof String) {
                    final JavaPsiFacade facade = JavaPsiFacade.getInstance(builtIn.getProject());
                    // The class is looked up in the element's resolve scope, so only classes
                    // visible from the template's module are found.
                    final PsiClass psiClass = facade.findClass((String) value, builtIn.getResolveScope());
                    if (psiClass != null) {
                        final List<FtlCallableType> results = new SmartList<FtlCallableType>();
                        final FtlPsiType returnType = FtlPsiType.wrap(facade.getElementFactory().createType(psiClass));

                        for (PsiMethod method : psiClass.getConstructors()) {
                            // Only public constructors are offered as call signatures.
                            if (method.hasModifierProperty("public")) {
                                // Wraps the constructor as a method type but overrides the result,
                                // so a call yields an instance of the found class. For
                                // "java.util.ArrayList"?new, the three public constructors give
                                // three overloads, each returning ArrayList.
                                results.add(new FtlMethodType(method, PsiSubstitutor.EMPTY) {
                                    @Override
                                    public FtlType getResultType() {
                                        return returnType;
                                    }
                                });
                            }
                        }

                        // Two or more constructors become overloads of one composite; exactly one
                        // is returned on its own.
                        if (results.size() > 1) {
                            return new FtlCompositeType(results.toArray(new FtlCallableType[results.size()]));
                        }

                        if (results.size() == 1) {
                            return results.get(0);
                        }
                    }
                }

                // Reached when the qualifier is not a constant string, the class is not found, or
                // it has no public constructor.
                return new FtlCallableType(false);
            }
        }));
        // Typed as a function whose single "defaultValue" argument and whose result both take the
        // qualifier's type.
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("default", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                return FtlCallableType.createLightFunctionType(builtIn, builtIn.getQualifierType(), "defaultValue", builtIn.getQualifierType());
            }
        }) {
            @Override
            public boolean isDeprecated() {
                return true;
            }

            // Offers a replacement only when the built-in is called with exactly one positional
            // argument. For x?default("n/a"), it returns !"n/a", built from the argument's source
            // text; in every other case it returns null.
            @Override
            public String getQuickFixReplacement(FtlBuiltIn builtIn) {
                if (builtIn.getParent() instanceof FtlMethodCallExpression) {
                    final FtlMethodCallExpression expression = (FtlMethodCallExpression) builtIn.getParent();
                    final FtlExpression[] arguments = expression.getArgumentList().getPositionalArguments();
                    if (arguments.length == 1) {
                        return "!" + arguments[0].getText();
                    }
                }

                return null;
            }
        });
        // Typed as a boolean, with the fixed replacement "??".
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("exists", PsiType.BOOLEAN) {
            @Override
            public boolean isDeprecated() {
                return true;
            }

            @Override
            public String getQuickFixReplacement(FtlBuiltIn builtIn) {
                return "??";
            }
        });
        // Returns the qualifier's own type unchanged, with the fixed replacement "!".
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("if_exists", new NullableFunction<FtlBuiltIn, FtlType>() {
            @Override
            public FtlType fun(FtlBuiltIn builtIn) {
                return builtIn.getQualifierType();
            }
        }) {
            @Override
            public boolean isDeprecated() {
                return true;
            }

            @Override
            public String getQuickFixReplacement(FtlBuiltIn builtIn) {
                return "!";
            }
        });

        // Typed as a string, with the fixed replacement "?html".
        ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("web_safe", stringType) {
            @Override
            public boolean isDeprecated() {
                return true;
            }

            @Override
            public String getQuickFixReplacement(FtlBuiltIn builtIn) {
                return "?html";
            }
        });
    }

    private FtlBuiltIns() {
    }

    /**
     * A null name or a null qualifier type disables that part of the filter, so passing both null
     * returns every registered descriptor. Because names repeat, a lookup by name alone, such as
     * "string", returns every matching entry, and the caller must tell them apart.
     */
    @NotNull
    public static List<FtlBuiltInDescriptor> getBuiltIns(@Nullable final FtlType qualifierType, @Nullable final String name) {
        Condition<FtlBuiltInDescriptor> condition = new Condition<FtlBuiltInDescriptor>() {
            @Override
            public boolean value(FtlBuiltInDescriptor descriptor) {
                // The name is checked before acceptsQualifier, so the qualifier check runs only
                // for descriptors whose name already matches.
                return (name == null || name.equals(descriptor.getName())) &&
                       (qualifierType == null || descriptor.acceptsQualifier(qualifierType));
            }
        };

        final List<FtlBuiltInDescriptor> list = ContainerUtil.findAll(ourBuiltIns, condition);

        // Deprecated matches are appended to the list from the first search, so callers always see
        // current built-ins ahead of deprecated ones.
        list.addAll(ContainerUtil.findAll(ourDeprecatedBuiltIns, condition));

        return list;
    }

}
