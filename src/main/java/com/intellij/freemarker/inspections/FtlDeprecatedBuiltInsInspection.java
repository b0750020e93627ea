/*
 * Local inspection that warns on built-in names whose descriptor marks them deprecated. When the
 * descriptor gives a replacement for that built-in, a quick fix is attached that rewrites the
 * document text. The fix replaces everything from the built-in's '?' token to the end of the name,
 * or to the end of the call expression when the built-in is called, so any arguments are replaced
 * too. The replacement text is computed when the element is visited and captured by the fix.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlDeprecatedBuiltInsInspection extends LocalInspectionTool {

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
        final PsiElementVisitor visitor = new PsiElementVisitor() {
            @Override public void visitElement(final PsiElement element) {
                // Same filter as the annotator: only the identifier token under a built-in is
                // visited, so the problem sits on the name.
                if (element.getParent() instanceof FtlBuiltIn && element.getNode().getElementType() == FtlElementTypes.IDENTIFIER) {
                    final FtlBuiltIn builtIn = (FtlBuiltIn)element.getParent();
                    final FtlBuiltInDescriptor descriptor = builtIn.getBuiltInDescriptor();
                    // Built-ins with no descriptor are ignored along with those that are not
                    // deprecated.
                    if (descriptor == null || !descriptor.isDeprecated()) {
                        return;
                    }
                    // A null replacement means the usage is reported with no quick fix.
                    final String replacement = descriptor.getQuickFixReplacement(builtIn);
                    final String message = FreeMarkerBundle.message("deprecated.builtin.usage", builtIn.getBuiltInName());
                    if (replacement == null) {
                        holder.registerProblem(element, message);
                    } else {
                        holder.registerProblem(element, message, new LocalQuickFix() {
                            @NotNull @Override public String getName() {
                                // The fix label includes the replacement text.
                                final String name = FreeMarkerBundle.message("replace.with.0", replacement);
                                if (name == null) {
                                    throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlDeprecatedBuiltInsInspection$1$1.getName must not return null");
                                }
                                return name;
                            }

                            @NotNull @Override public String getFamilyName() {
                                // The family name equals the label, so fixes with different
                                // replacements form separate families.
                                final String name = getName();
                                if (name == null) {
                                    throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlDeprecatedBuiltInsInspection$1$1.getFamilyName must not return null");
                                }
                                return name;
                            }

                            @Override
                            public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
                                if (project == null) {
                                    throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/freemarker/inspections/FtlDeprecatedBuiltInsInspection$1$1.applyFix must not be null");
                                }
                                if (descriptor == null) {
                                    throw new IllegalArgumentException("Argument 1 for @NotNull parameter of com/intellij/freemarker/inspections/FtlDeprecatedBuiltInsInspection$1$1.applyFix must not be null");
                                }
                                // The problem element is the identifier registered above, so its
                                // parent is the FtlBuiltIn.
                                final PsiElement psiElement = descriptor.getPsiElement();
                                final Document document = PsiDocumentManager.getInstance(project).getDocument(psiElement.getContainingFile());
                                final FtlBuiltIn builtIn = (FtlBuiltIn)psiElement.getParent();
                                final PsiElement parent = builtIn.getParent();
                                // For "x?foo(1)", the called case replaces "?foo(1)" and leaves
                                // the qualifier x. Without a call, only "?foo" is replaced.
                                final int endOffset = (parent instanceof FtlMethodCallExpression ? parent : psiElement).getTextRange().getEndOffset();
                                // The edit is made on the Document by offsets rather than on PSI
                                // nodes.
                                document.replaceString(builtIn.getQuestionToken().getTextRange().getStartOffset(), endOffset, replacement);
                            }
                        });
                    }
                }
            }
        };
        if (visitor == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlDeprecatedBuiltInsInspection.buildVisitor must not return null");
        }
        return visitor;
    }

    @Nls
    @NotNull
    @Override
    public String getGroupDisplayName() {
        String message = FreeMarkerBundle.message("freemarker.inspections.group");
        if (message == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlDeprecatedBuiltInsInspection.getGroupDisplayName must not return null");
        }
        return message;
    }

    @NotNull
    @Override
    public HighlightDisplayLevel getDefaultLevel() {
        // Deprecated usages are shown as warnings by default.
        HighlightDisplayLevel highlightDisplayLevel = HighlightDisplayLevel.WARNING;
        if (highlightDisplayLevel == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlDeprecatedBuiltInsInspection.getDefaultLevel must not return null");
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
        String message = FreeMarkerBundle.message("ftl.deprecated.builtins.inspection");
        if (message == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlDeprecatedBuiltInsInspection.getDisplayName must not return null");
        }
        return message;
    }

    @NonNls
    @NotNull
    @Override
    public String getShortName() {
        // The short name is the identifier under which this inspection is stored in inspection
        // profiles.
        String shortName = "FtlDeprecatedBuiltInsInspection";
        if (shortName == null) {
            throw new IllegalStateException("@NotNull method com/intellij/freemarker/inspections/FtlDeprecatedBuiltInsInspection.getShortName must not return null");
        }
        return shortName;
    }
}
