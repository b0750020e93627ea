/*
 * Local inspection that checks the argument lists of macro invocations and of calls to other
 * callable values in templates. The visitor picks the callable type and a problem anchor for each
 * call and passes them to checkCall. For positional arguments, checkCall checks that all mandatory
 * parameters are covered, that the count is allowed and that the Java types are assignable. For
 * named arguments, it reports mandatory parameter names that no argument supplies. Problems are
 * errors by default, and the inspection is enabled by default.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlCallsInspection extends LocalInspectionTool {

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
        final PsiElementVisitor visitor = new PsiElementVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                // For a macro, problems are anchored on the start tag name rather than the whole
                // directive.
                if (element instanceof FtlMacro) {
                    final FtlMacro macro = (FtlMacro)element;
                    checkCall(macro.getMacroType(), holder, macro.getArgumentList(), macro.getStartTagNameElement());
                } else if (element instanceof FtlMethodCallExpression) {
                    final FtlMethodCallExpression call = (FtlMethodCallExpression)element;
                    final FtlExpression expression = call.getMethodExpression();
                    final FtlCallableType type = FtlPsiUtil.asInstanceOf(expression.getType(), FtlCallableType.class);
                    // Macros, method types and built-ins reached through a call expression are
                    // skipped here, so only the remaining callable kinds are checked from calls.
                    if (type != null && !type.isMacro() && !(type instanceof FtlMethodType) && !(expression instanceof FtlBuiltIn)) {
                        checkCall(type, holder, call.getArgumentList(), expression);
                    }
                }
            }
        };
        if (visitor == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlCallsInspection.buildVisitor must not return null");
        }
        return visitor;
    }

    /**
     * A null type means the callee is unknown, so the call is not checked.
     */
    private static void checkCall(@Nullable final FtlCallableType type, final ProblemsHolder holder,
                                  final FtlArgumentList argumentList, final PsiElement callElement) {
        if (type == null) {
            return;
        }
        final FtlExpression[] positionalArguments = argumentList.getPositionalArguments();
        // Mandatory parameters are kept in declaration order, and the positional check below
        // relies on that order.
        final List<FtlParameter> mandatoryParameters = ContainerUtil.findAll(type.getParameters(), new Condition<FtlParameter>() {
            @Override
            public boolean value(final FtlParameter ftlParameter) {
                return ftlParameter.isMandatory();
            }
        });
        final int posArgCount = positionalArguments.length;
        // The positional branch runs only when positional arguments are present. A call with no
        // arguments goes to the named branch, which reports every mandatory parameter as missing.
        if (argumentList.isPositional() && posArgCount > 0) {
            // Positional arguments are assumed to fill the mandatory parameters first. With
            // mandatory a, b, c and one argument, the message lists "b, c".
            if (posArgCount < mandatoryParameters.size()) {
                final StringBuilder sb = new StringBuilder();
                for (int i = posArgCount; i < mandatoryParameters.size(); i++) {
                    if (i != posArgCount) {
                        sb.append(", ");
                    }
                    sb.append(mandatoryParameters.get(i).getName());
                }
                holder.registerProblem(callElement, FreeMarkerBundle.message("undefined.mandatory.parameters", sb.toString()));
            } else {
                final FtlParameter[] formalParams = type.getParameters();
                // More arguments than formals is allowed only when the last formal is a vararg.
                // With 2 formals, the last one a vararg, and 3 arguments, the first 2 pairs are
                // type-checked.
                if (posArgCount <= formalParams.length || formalParams.length != 0 && formalParams[formalParams.length - 1].isVararg()) {
                    // Only the first min(formals, arguments) pairs are compared, so extra vararg
                    // arguments are not type-checked. A pair is skipped unless both sides have a
                    // Java PSI type.
                    for (int i = 0; i < Math.min(formalParams.length, posArgCount); i++) {
                        final FtlPsiType formalType = FtlPsiUtil.asInstanceOf(formalParams[i].getType(), FtlPsiType.class);
                        final FtlPsiType actualType = FtlPsiUtil.asInstanceOf(positionalArguments[i].getType(), FtlPsiType.class);
                        if (formalType != null && actualType != null && !formalType.getPsiType().isAssignableFrom(actualType.getPsiType())) {
                            holder.registerProblem(positionalArguments[i], FreeMarkerBundle.message("type.mismatch", formalType.getPresentableText(), actualType.getPresentableText()));
                        }
                    }
                } else {
                    holder.registerProblem(callElement, FreeMarkerBundle.message("too.many.parameters"));
                }
            }
        } else {
            // Named-argument check: the given names are removed from the set of mandatory names,
            // and whatever remains is reported. Names are listed in hash-set iteration order, not
            // declaration order.
            final Set<String> mandatoryParams = new THashSet<String>();
            for (FtlVariable variable : mandatoryParameters) {
                ContainerUtil.addIfNotNull(variable.getName(), mandatoryParams);
            }
            for (FtlNameValuePair argument : argumentList.getNamedArguments()) {
                final String s = argument.getName();
                if (s != null) {
                    mandatoryParams.remove(s);
                }
            }
            if (!mandatoryParams.isEmpty()){
                holder.registerProblem(callElement, FreeMarkerBundle.message("undefined.mandatory.parameters",
                        StringUtil.join(mandatoryParams, ", ")));
            }
        }
    }

    @Nls
    @NotNull
    @Override
    public String getGroupDisplayName() {
        String message = FreeMarkerBundle.message("freemarker.inspections.group");
        if (message == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlCallsInspection.getGroupDisplayName must not return null");
        }
        return message;
    }

    @NotNull
    @Override
    public HighlightDisplayLevel getDefaultLevel() {
        // Call problems are shown as errors unless the user's profile changes the level.
        HighlightDisplayLevel highlightDisplayLevel = HighlightDisplayLevel.ERROR;
        if (highlightDisplayLevel == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlCallsInspection.getDefaultLevel must not return null");
        }
        return highlightDisplayLevel;
    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    @Nls
    @NotNull
    @Override
    public String getDisplayName() {
        String message = FreeMarkerBundle.message("ftl.calls.inspection");
        if (message == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlCallsInspection.getDisplayName must not return null");
        }
        return message;
    }

    @NonNls
    @NotNull
    @Override
    public String getShortName() {
        // The short name is the identifier under which the inspection is stored in inspection
        // profiles.
        String shortName = "FtlCallsInspection";
        if (shortName == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlCallsInspection.getShortName must not return null");
        }
        return shortName;
    }
}
