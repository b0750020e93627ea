/*
 * Adds an `@ftlvariable` comment declaring an unresolved, unqualified FreeMarker variable, and
 * offers candidate classes as the type choices. It narrows the parent's availability check to
 * references with no qualifier and supplies one empty name variant. It replaces the parent's
 * smart-completion type field with a sorted list of classes from
 * `FtlCompletionContributor.suggestClassesWithMember`. `Local` inserts into the current file;
 * `LocalExternal` passes true for the file-reference flag and hands the work to
 * `chooseTargetFile`.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.FtlPsiTypeCanonicalLookupElement;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class DefineImplicitToplevelVariableIntention extends DefineImplicitVariableIntention {
    protected DefineImplicitToplevelVariableIntention(String text, boolean global) {
        super(text, global);
    }

    @Override
    @NotNull
    public String getFamilyName() {
        return FreeMarkerBundle.message("add.implicit.toplevel.variable.fix.name");
    }

    /**
     * Accepts only bare references such as `foo`, never `a.foo`. Unlike the inherited check,
     * references whose parent is a method call are not rejected here.
     */
    protected boolean isAvailableOnCall(FtlQualifiedReference expr) {
        return expr.getReferenceQualifier() == null;
    }

    /**
     * With exactly one variant, `fillTemplate` prefills the NAME field with it, so this single
     * empty string leaves NAME starting empty for the user to type.
     */
    protected List<String> getNameVariants(FtlQualifiedReference reference) {
        return Collections.singletonList("");
    }

    protected Expression createTypeExpression(final FtlQualifiedReference reference) {
        // The suggestions and the resolve scope are computed once, when the template is built, and
        // captured for the lookup list below.
        final Pair<Set<String>, Set<String>> pair = FtlCompletionContributor.suggestClassesWithMember(reference);
        final GlobalSearchScope scope = reference.getElement().getResolveScope();
        return new Expression() {
            // Both results are null, so TYPE has no prefilled value and the user picks from the
            // lookup items.
            public Result calculateResult(ExpressionContext context) {
                return null;
            }

            public Result calculateQuickResult(ExpressionContext context) {
                return null;
            }

            public LookupElement[] calculateLookupItems(ExpressionContext context) {
                final JavaPsiFacade facade = JavaPsiFacade.getInstance(context.getProject());
                final List<LookupElement> result = new ArrayList<LookupElement>(pair.first.size() + pair.second.size());
                // Names from the first set are wrapped with `false` and names from the second set
                // with `true` as the lookup element's flag; both become types resolved in the
                // captured scope.
                for (String s : pair.first) {
                    result.add(new FtlPsiTypeCanonicalLookupElement(facade.getElementFactory().createTypeByFQClassName(s, scope), false));
                }
                for (String s : pair.second) {
                    result.add(new FtlPsiTypeCanonicalLookupElement(facade.getElementFactory().createTypeByFQClassName(s, scope), true));
                }
                // The two sets are merged into one list ordered by lookup string, ignoring case,
                // so the flag does not group the entries.
                Collections.sort(result, new Comparator<LookupElement>() {
                    public int compare(LookupElement o1, LookupElement o2) {
                        return o1.getLookupString().compareToIgnoreCase(o2.getLookupString());
                    }
                });
                return result.toArray(new LookupElement[result.size()]);
            }
        };
    }

    public static class Local extends DefineImplicitToplevelVariableIntention {
        public Local() {
            super(FreeMarkerBundle.message("add.implicit.toplevel.variable.fix.name.local"), false);
        }

        public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
            addDeclaration(file, editor, file);
        }
    }

    public static class LocalExternal extends DefineImplicitToplevelVariableIntention {
        public LocalExternal() {
            // Passing `true` makes `fillTemplate` compute and append a file reference, because the
            // declaration lands in a different file from the template being fixed.
            super(FreeMarkerBundle.message("add.implicit.toplevel.variable.fix.name.external"), true);
        }

        public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
            chooseTargetFile(file, editor);
        }
    }

}
