/*
 * Offers to declare a template root when an absolute template path at the caret does not resolve,
 * by inserting an @ftlroot comment. isAvailable checks the reference under the caret. fillTemplate
 * builds the comment as a live template whose path is filled in with smart completion. Local
 * writes the comment into the current file, and ModuleWide picks an implicitly included file
 * through chooseTargetFile.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.CompleteSmartMacro;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.psi.directives.FtlFileReference;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public abstract class DefineFtlRootIntention extends DefineInCommentIntentionBase {
    protected DefineFtlRootIntention(String text) {
        super(text);
    }

    @NotNull
    public String getFamilyName() {
        return FreeMarkerBundle.message("define.template.root.fix.name");
    }

    /**
     * Applies the same one-character step back as the caret helper, then requires a
     * multi-reference that contains an absolute, unresolved file reference in a file belonging to
     * a module.
     */
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        if (!(file.getViewProvider() instanceof FtlFileViewProvider)) return false;

        int offset = editor.getCaretModel().getOffset();
        final CharSequence charSequence = editor.getDocument().getCharsSequence();
        if (charSequence.length() > offset && !Character.isJavaIdentifierPart(charSequence.charAt(offset))) {
            offset--;
        }
        PsiReference reference = file.findReferenceAt(offset);
        if (!(reference instanceof PsiMultiReference)) return false;

        FtlFileReference fileReference = ContainerUtil.findInstance(((PsiMultiReference) reference).getReferences(),
                FtlFileReference.class);
        if (fileReference == null) return false;

        if (!fileReference.getFileReferenceSet().isAbsolutePathReference()) return false;

        if (fileReference.resolve() != null) return false;

        Module module = ModuleUtil.findModuleForPsiElement(file);
        if (module == null) return false;

        return true;
    }

    @Override
    protected void fillTemplate(Template template, PsiFile targetFile, PsiFile sourceFile,
                                FtlDirectiveStyle style, Editor editor) throws IncorrectOperationException {
        PsiDocumentManager instance = PsiDocumentManager.getInstance(targetFile.getProject());
        Document document = instance.getDocument(targetFile);
        assert document != null;

        // With '[' and ']' as style characters, the result reads [#-- @ftlroot "path" --] followed
        // by a newline.
        template.addTextSegment(style.getDirectiveStartChar() + "#-- @ftlroot \"");

        // The path variable uses smart completion as both its expression and default and is always
        // a stop.
        Expression pathExpression = new MacroCallNode(new CompleteSmartMacro());
        template.addVariable("NAME", pathExpression, pathExpression, true);
        template.addTextSegment("\" --" + style.getDirectiveEndChar() + "\n");
        template.addEndVariable();
    }

    public static class Local extends DefineFtlRootIntention {
        public Local() {
            super(FreeMarkerBundle.message("define.template.root.fix.name.local"));
        }

        /**
         * The current file is both source and target, so the comment goes into the open editor.
         */
        public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
            addDeclaration(file, editor, file);
        }
    }

    public static class ModuleWide extends DefineFtlRootIntention {
        public ModuleWide() {
            super(FreeMarkerBundle.message("define.template.root.fix.name.module.wide"));
        }

        /**
         * Lets chooseTargetFile decide which implicitly included file receives the comment, or
         * create one.
         */
        public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
            chooseTargetFile(file, editor);
        }
    }
}
