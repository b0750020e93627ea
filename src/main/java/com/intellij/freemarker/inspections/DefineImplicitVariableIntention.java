/*
 * Quick fixes that declare an unresolved FreeMarker reference in an `@ftlvariable` comment, using
 * a live template with NAME and TYPE fields. `isAvailable` requires a FreeMarker file in a module,
 * with the caret on an unresolved reference that splits into variable names. That reference must
 * not be the name of a name-value pair or sit under a macro or (by default) a method call.
 * `fillTemplate` collects name variants by walking outward through parent references and uses
 * smart completion for the type. When asked, it computes a file attribute by temporarily inserting
 * and rebinding a mock declaration in the target document. `Local` writes into the current file
 * and also works on a signature's parameter name; the other two subclasses delegate to
 * `chooseTargetFile`.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.CompleteSmartMacro;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;

public abstract class DefineImplicitVariableIntention extends DefineInCommentIntentionBase {
    /**
     * When true, `fillTemplate` computes text from a temporary file reference bound to the source
     * file and appends it to the declaration.
     */
    private final boolean myAddFileReference;

    protected DefineImplicitVariableIntention(String text, boolean addFileReference) {
        super(text);
        myAddFileReference = addFileReference;
    }

    @NotNull
    public String getFamilyName() {
        return FreeMarkerBundle.message("add.implicit.variable.fix.name");
    }

    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        if (!(file.getViewProvider() instanceof FtlFileViewProvider)) return false;
        final FtlQualifiedReference expr = findQualifiedReference(editor, file);
        // A reference that already resolves needs no declaration.
        if (expr == null || expr.resolve() != null) return false;

        final String[] names = FtlPsiUtil.splitVarNames(expr);
        if (names == null) return false;

        final PsiElement parent = expr.getExpressionParent();
        // The name side of a name-value pair is excluded from this fix.
        if (parent instanceof FtlNameValuePair && ((FtlNameValuePair) parent).getNameElement() == expr.getElement()) {
            return false;
        }
        if (parent instanceof FtlMacro) return false;

        if (!isAvailableOnCall(expr)) return false;

        final Module module = ModuleUtil.findModuleForPsiElement(file);
        return module != null;
    }

    protected boolean isAvailableOnCall(FtlQualifiedReference expr) {
        return !(expr.getExpressionParent() instanceof FtlMethodCallExpression);
    }

    /**
     * Builds an FTL access path from split segments. Valid identifiers are joined with dots, other
     * segments use `['...']`, and a non-identifier first segment is prefixed with `.vars`.
     * Example: if "my var" is not a valid name, `["my var","x"]` gives `.vars`, then `['my var']`,
     * then `.x`, so the result is `.vars['my var'].x`.
     */
    private static String combineVarNames(String[] names) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            final boolean isId = FtlPsiUtil.isValidVariableName(name);
            if (i > 0 && isId) {
                builder.append('.');
            }
            if (i == 0 && !isId) {
                builder.append(".vars");
            }
            if (isId) {
                builder.append(name);
            } else {
                builder.append("['").append(name).append("']");
            }
        }
        return builder.toString();
    }

    protected void fillTemplate(Template template, PsiFile targetFile, PsiFile sourceFile, FtlDirectiveStyle style, Editor editor) throws IncorrectOperationException {
        Expression typeExpression;
        final List<String> allNames;
        final FtlQualifiedReference reference = findQualifiedReference(editor, sourceFile);

        // With a reference at the caret, name variants and type come from it. Otherwise the caret
        // must be on a parameter declaration (the `Local` case), whose name is used with a
        // smart-completion type.
        if (reference != null) {
            typeExpression = createTypeExpression(reference);
            allNames = getNameVariants(reference);
        } else {
            final FtlParameterDeclaration param = PsiTreeUtil.findElementOfClassAtOffset(sourceFile, getAdjustedCaretOffset(editor), FtlParameterDeclaration.class, false);
            assert param != null;
            allNames = Collections.singletonList(param.getName());
            typeExpression = completeSmart();
        }
        final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(targetFile.getProject());
        final Document document = documentManager.getDocument(targetFile);
        assert document != null;

        String fileRef = "";
        // Order matters here. The mock is inserted at offset 0 and committed so PSI sees it, and
        // its file reference at offset 1 is bound to the source file, which may rewrite the path.
        // The rewritten comment is read back and group 3 of `VAR_DECL_PATTERN` is kept. Pending
        // formatting is run, then the mock is removed using the rewritten text's length rather
        // than the mock's, and the change is committed again.
        if (myAddFileReference) {
            // temporarily insert a mock declaration to let the file reference compute the relative path
            final String mockVar = "<#-- @ftlvariable name=\"a\" type=\"b\" file=\"abc\" -->";
            document.insertString(0, mockVar);
            documentManager.commitDocument(document);
            FtlReferenceContributor.getFileReferences(targetFile.findElementAt(1))[0].bindToElement(sourceFile);
            String newText = targetFile.findElementAt(1).getText();
            final Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(newText);
            assert matcher.matches();
            fileRef = matcher.group(3);
            PostprocessReformattingAspect.getInstance(targetFile.getProject()).doPostponedFormatting();
            document.deleteString(0, newText.length());
            documentManager.commitDocument(document);
        }

        final String name = allNames.get(0);
        template.addTextSegment(style.getDirectiveStartChar() + "#-- @ftlvariable name=\"");
        // NAME is prefilled only when exactly one variant exists. With several, no value is given
        // and all variants are offered as lookup items.
        Expression varName = new Expression() {
            public Result calculateResult(ExpressionContext context) {
                return allNames.size() == 1 ? new TextResult(name) : null;
            }

            public Result calculateQuickResult(ExpressionContext context) {
                return allNames.size() == 1 ? new TextResult(name) : null;
            }

            public LookupElement[] calculateLookupItems(ExpressionContext context) {
                return ContainerUtil.map2Array(allNames, LookupElement.class, new Function<String, LookupElement>() {
                    public LookupElement fun(String s) {
                        return LookupElementBuilder.create(s);
                    }
                });
            }
        };
        // NAME is not marked always-stop while TYPE is, so the template always stops on the type
        // field.
        template.addVariable("NAME", varName, varName, false);
        template.addTextSegment("\" type=\"");
        template.addVariable("TYPE", typeExpression, typeExpression, true);
        // `fileRef` is empty unless `myAddFileReference` is set; it is placed right after the
        // type's closing quote. The trailing newline puts the declaration on its own line.
        template.addTextSegment("\"" + fileRef + " --" + style.getDirectiveEndChar() + "\n");
        template.addEndVariable();
    }

    protected Expression createTypeExpression(FtlQualifiedReference reference) {
        return completeSmart();
    }

    private static MacroCallNode completeSmart() {
        return new MacroCallNode(new CompleteSmartMacro());
    }

    protected List<String> getNameVariants(final FtlQualifiedReference reference) {
        final List<String> allNames = new SmartList<String>();
        // Walks outward from the reference, one parent reference per step, adding one combined
        // path each time. It stops at a call or at a reference that cannot be split, so variants
        // run from the innermost reference outward.
        for (FtlQualifiedReference each = reference; each != null && !each.isCall(); each = each.getParentReference()) {
            final String[] strings = FtlPsiUtil.splitVarNames(each);
            if (strings != null) {
                final String name = combineVarNames(strings);
                allNames.add(name);
            } else {
                break;
            }
        }
        return allNames;
    }

    public static class Local extends DefineImplicitVariableIntention {
        public Local() {
            super(FreeMarkerBundle.message("add.implicit.variable.fix.name.local"), false);
        }

        /**
         * When the caret leaf is two levels below a parameter declaration, the fix is offered only
         * under four conditions. The leaf must be in the parameter's name, the parameter must have
         * no comment type yet, a signature directive must be found, and that directive's start tag
         * must have an end element. Any other position falls back to the reference-based check.
         */
        public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
            final PsiElement leaf = file.findElementAt(getAdjustedCaretOffset(editor));
            if (PsiJavaPatterns.psiElement().withSuperParent(2, FtlParameterDeclaration.class).accepts(leaf)) {
                final FtlParameterDeclaration param = (FtlParameterDeclaration) leaf.getParent().getParent();
                return leaf.getParent() == param.getNameElement() && param.getCommentType() == null &&
                        param.getScopeDirective() != null && param.getScopeDirective().getStartTagEndElement() != null;
            }
            return super.isAvailable(project, editor, file);
        }

        @Override
        protected int calcInsertionIndex(PsiFile psiFile, Editor editor, FtlDirectiveStyle style) {
            PsiElement leaf = psiFile.findElementAt(getAdjustedCaretOffset(editor));
            if (PsiJavaPatterns.psiElement().withSuperParent(2, FtlParameterDeclaration.class).accepts(leaf)) {
                final FtlSignatureDirective directive = ((FtlParameterDeclaration) leaf.getParent().getParent()).getScopeDirective();
                final PsiElement element = directive.getStartTagEndElement();
                assert element != null;
                int start = directive.getTextRange().getStartOffset();
                int end = element.getTextRange().getEndOffset();
                int nextLine = editor.logicalPositionToOffset(new LogicalPosition(editor.offsetToLogicalPosition(end).line + 1,
                        editor.offsetToLogicalPosition(start).column));
                if (StringUtil.isEmptyOrSpaces(editor.getDocument().getCharsSequence().subSequence(end, nextLine).toString())) {
                    return nextLine;
                }
                return end;
            }
            return super.calcInsertionIndex(psiFile, editor, style);
        }

        public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
            addDeclaration(file, editor, file);
        }
    }

    public static class ModuleWide extends DefineImplicitVariableIntention {
        public ModuleWide() {
            super(FreeMarkerBundle.message("add.implicit.variable.fix.name.module.wide"), false);
        }

        public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
            // `false` is passed as the file-reference flag, so no file attribute is added even
            // though the target file is chosen by the user.
            chooseTargetFile(file, editor);
        }
    }

    public static class LocalExternal extends DefineImplicitVariableIntention {
        public LocalExternal() {
            super(FreeMarkerBundle.message("add.implicit.variable.fix.name.external"), true);
        }

        public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
            chooseTargetFile(file, editor);
        }
    }
}
