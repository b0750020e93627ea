/*
 * Reports structural errors in FreeMarker directives: unclosed directives, misplaced else, case,
 * recover and similar directives, and macro closing tags that do not match.
 * getWelformednessProblem holds the placement rules for one directive name and returns a message,
 * or null when the placement is valid. The visitor calls it with forCompletion false, and it is
 * public so callers can test a candidate name. It climbs ancestors through findSuperDirective and
 * processParentDirectives, and both stop at the containing PsiFile. The visitor reports an
 * unclosed directive before any placement rule, and a macro's end name is compared with its start
 * name.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StringPattern;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlWellformednessInspection extends LocalInspectionTool {

    // Matches text containing any character that is neither a Java identifier part nor a dot
    private static final StringPattern NON_ID_PATTERN =
            PlatformPatterns.string().contains((ElementPattern) PlatformPatterns.not(PlatformPatterns.or(
                    (ElementPattern) PlatformPatterns.character().javaIdentifierPart(),
                    (ElementPattern) PlatformPatterns.character().oneOf('.')
            )));

    @Nullable
    public static String getWelformednessProblem(String directiveName, FtlDirective directive, boolean forCompletion) {
        // When forCompletion is set, foreach is rejected at once with an empty, non-null result,
        // before any structural rule runs.
        if (forCompletion && "foreach".equals(directiveName)) {
            return "";
        }

        boolean isElse = "else".equals(directiveName);

        PsiElement parent = directive.getParent();
        // else and elseif need an if as their parent. An if grandparent is also accepted, but only
        // when the name being tested differs from the directive's own name.
        if ((isElse || "elseif".equals(directiveName)) &&
                !FtlDirectiveType.isDirective(parent, "if") &&
                (directiveName.equals(directive.getDirectiveName()) || parent == null || !FtlDirectiveType.isDirective(parent.getParent(), "if"))) {
            return FreeMarkerBundle.message("no.matching.0.directive", "if");
        }

        // An else must come after every sibling else and elseif. The filter keeps the directive
        // itself, so its index is always found. For sub-directives elseif, else, elseif the else
        // is at index 1 of 3 and is reported.
        if (isElse && parent instanceof FtlDirective) {
            FtlDirective ifDirective = (FtlDirective) parent;
            List<FtlDirective> subDirectives = ContainerUtil.findAll(ifDirective.getSubDirectives(), new Condition<FtlDirective>() {
                @Override
                public boolean value(FtlDirective input) {
                    return "else".equals(input.getDirectiveName()) || "elseif".equals(input.getDirectiveName()) || input == directive;
                }
            });
            int index = subDirectives.indexOf(directive);
            assert index >= 0;
            if (index != subDirectives.size() - 1) {
                return FreeMarkerBundle.message("else.should.finish.if");
            }
        }

        // case and default must be direct children of a switch, not just inside one.
        if (("case".equals(directiveName) || "default".equals(directiveName)) && !FtlDirectiveType.isDirective(parent, "switch")) {
            return FreeMarkerBundle.message("no.matching.0.directive", "switch");
        }

        if ("noescape".equals(directiveName)) {
            // The count starts at -1 for this noescape and moves up from its parent. Each escape
            // adds one, each noescape subtracts one, and the walk stops once the count reaches 0.
            // Example: noescape inside noescape inside escape gives -2, then -1, and the file is
            // reached with a count below zero, so the directive is reported.
            final int[] escapesCount = {-1};
            processParentDirectives(parent, new Processor<FtlDirective>() {
                @Override
                public boolean process(FtlDirective directive) {
                    if (FtlDirectiveType.isDirective(directive, "escape")) {
                        escapesCount[0]++;
                    } else if (FtlDirectiveType.isDirective(directive, "noescape")) {
                        escapesCount[0]--;
                    }
                    return escapesCount[0] != 0;
                }
            });
            if (escapesCount[0] < 0) {
                return FreeMarkerBundle.message("no.matching.0.directive", "escape");
            }
        }

        // Only whitespace may come before the ftl directive. Everything from the start of the file
        // up to the directive is trimmed and must be empty.
        if ("ftl".equals(directiveName) &&
                StringUtil.isNotEmpty(directive.getContainingFile().getText().substring(0, directive.getTextRange().getStartOffset()).trim())) {
            return FreeMarkerBundle.message("ftl.should.start.file");
        }

        if ("macro".equals(directiveName) || "function".equals(directiveName)) {
            // The processor stops at the first macro or function ancestor, which makes
            // processParentDirectives return false, so nesting at any depth is reported.
            if (!processParentDirectives(parent, new Processor<FtlDirective>() {
                @Override
                public boolean process(FtlDirective directive) {
                    return !FtlDirectiveType.isDirective(directive, "macro") && !FtlDirectiveType.isDirective(directive, "function");
                }
            })) {
                return FreeMarkerBundle.message("macro.function.nesting");
            }
        }

        // fallback and nested may sit at any depth below a macro, because findSuperDirective
        // searches every ancestor.
        if (("fallback".equals(directiveName) || "nested".equals(directiveName)) && findSuperDirective(parent, "macro") == null) {
            return FreeMarkerBundle.message("can.only.occur.inside", directiveName, "macro");
        }

        if (("return".equals(directiveName) || "local".equals(directiveName)) &&
                findSuperDirective(parent, "function") == null && findSuperDirective(parent, "macro") == null) {
            return FreeMarkerBundle.message("can.only.occur.inside.or", "#ref", "function", "macro");
        }

        // recover must be a direct child of attempt. Its attempt may hold only one recover, so a
        // recover that comes earlier among the siblings makes this one the duplicate.
        if ("recover".equals(directiveName)) {
            if (!FtlDirectiveType.isDirective(parent, "attempt")) {
                return FreeMarkerBundle.message("recover.inside.attempt");
            }
            for (FtlDirective subDirective : ((FtlDirective) parent).getSubDirectives()) {
                if (subDirective == directive) {
                    break;
                }
                if (FtlDirectiveType.isDirective(subDirective, "recover")) {
                    return FreeMarkerBundle.message("recover.once");
                }
            }
        }

        // An attempt needs a recover among its direct sub-directives. The rule is skipped when
        // forCompletion is set.
        if (!forCompletion && "attempt".equals(directiveName)) {
            for (FtlDirective subDirective : directive.getSubDirectives()) {
                if (FtlDirectiveType.isDirective(subDirective, "recover")) {
                    return null;
                }
            }
            return FreeMarkerBundle.message("recover.expected");
        }

        return null;
    }

    @Nullable
    private static FtlDirective findSuperDirective(PsiElement element, String name) {
        while (!(element instanceof PsiFile)) {
            if (FtlDirectiveType.isDirective(element, name)) {
                return (FtlDirective) element;
            }
            element = element.getParent();
        }
        return null;
    }

    /**
     * Passes each FtlDirective from element up to the file to the processor, starting with the
     * nearest. It returns false as soon as the processor does, otherwise true.
     */
    private static boolean processParentDirectives(PsiElement element, Processor<FtlDirective> processor) {
        while (!(element instanceof PsiFile)) {
            if (element instanceof FtlDirective) {
                if (!processor.process((FtlDirective) element)) {
                    return false;
                }
            }
            element = element.getParent();
        }
        return true;
    }

    @NotNull
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
        return new PsiElementVisitor() {
            public void visitElement(PsiElement element) {
                if (element instanceof FtlDirective) {
                    FtlDirective directive = (FtlDirective) element;
                    PsiElement nameElement = directive.getStartTagNameElement();
                    if (nameElement == null) return;
                    // An unclosed directive gets only this report; the placement rules are skipped
                    // for it.
                    if (directive.needsClosing() && !directive.isClosed()) {
                        holder.registerProblem(nameElement, FreeMarkerBundle.message("unclosed.directive"));
                        return;
                    }
                    String message = getWelformednessProblem(((FtlDirective) element).getDirectiveName(), directive, false);
                    if (message != null) {
                        holder.registerProblem(nameElement, message);
                    }
                }
                if (element instanceof FtlMacro) {
                    FtlMacro ftlMacro = (FtlMacro) element;
                    List<FtlExpression> refs = ContainerUtil.findAll(ftlMacro.getChildren(), FtlExpression.class);
                    // Exactly two child expressions mean a start name and an end name. Spaces are
                    // removed before comparing them, so "a. b" matches "a.b".
                    if (refs.size() == 2) {
                        String startText = refs.get(0).getText().replaceAll(" ", "");
                        if (!startText.equals(refs.get(1).getText().replaceAll(" ", ""))) {
                            holder.registerProblem(refs.get(1), FreeMarkerBundle.message("wrong.closing.directive.name"));
                        }
                        // A start name containing a character that is neither part of an
                        // identifier nor a dot suggests a missing tag end. The expected character
                        // is ">" when the macro text starts with "<", otherwise "]".
                        if (NON_ID_PATTERN.accepts(startText)) {
                            holder.registerProblem(refs.get(1), PsiBundle.message("0.expected", ftlMacro.getText().startsWith("<") ? ">" : "]"));
                        }
                    }
                }
            }
        };
    }

    @Nls
    @NotNull
    public String getGroupDisplayName() {
        return FreeMarkerBundle.message("freemarker.inspections.group");
    }

    @NotNull
    public HighlightDisplayLevel getDefaultLevel() {
        // Structural problems are reported as errors, while type mismatches are reported as
        // warnings.
        return HighlightDisplayLevel.ERROR;
    }

    public boolean isEnabledByDefault() {
        return true;
    }

    @Nls
    @NotNull
    public String getDisplayName() {
        return FreeMarkerBundle.message("ftl.welformedness.inspection");
    }

    @NonNls
    @NotNull
    public String getShortName() {
        return "FtlWellformednessInspection";
    }
}
