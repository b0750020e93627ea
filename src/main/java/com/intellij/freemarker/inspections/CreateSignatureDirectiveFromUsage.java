/*
 * Creates a macro or function declaration that matches an unresolved call at the caret.
 * isAvailable inspects the reference and its parent element and records in fields whether a macro
 * or a function is needed, its name, and the parameter names; the later steps read these fields,
 * so isAvailable must run first on the same caret position. invoke works out the namespace file,
 * from the qualifier's template or the current file, and passes it to a subclass hook. The
 * addDeclaration override prepares the insertion place and starts a live template that writes the
 * directive. Explicit inserts into the namespace file; Implicit is limited to unqualified
 * references and lets chooseTargetFile choose an implicitly included file.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import gnu.trove.THashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class CreateSignatureDirectiveFromUsage extends CreateFromUsageIntentionBase implements IntentionAction {
    /**
     * True for a macro usage and false for a function call; it selects both the directive keyword
     * and the title text.
     */
    protected boolean myMacro;
    protected String myName;
    /**
     * One name per argument of the usage, in argument order.
     */
    private String[] myParameterNames;
    /**
     * Set for named macro arguments, whose names are fixed by the call; they are then not made
     * mandatory template stops.
     */
    private boolean mySkipParameterNames;

    @NotNull
    public String getFamilyName() {
        return FreeMarkerBundle.message("create.macro.or.function.from.usage");
    }

    public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file) {
        if (!(file instanceof FtlFile)) return false;

        FtlQualifiedReference reference = findQualifiedReference(editor, file);
        if (reference == null) return false;

        FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
        // A qualified reference is only handled when its qualifier is a template namespace.
        if (qualifier != null && FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlTemplateType.class) == null) {
            return false;
        }
        // Null when the reference's type is not callable; otherwise it shows what already exists
        // under that name.
        FtlCallableType callableType = FtlPsiUtil.asInstanceOf(reference.getType(), FtlCallableType.class);

        myName = reference.getReferenceName();
        PsiElement parent = reference.getExpressionParent();
        if (parent instanceof FtlMacro) {
            // Nothing to create if the name already resolves to a macro; a function of the same
            // name still allows creating a macro.
            if (callableType != null && callableType.isMacro()) return false;

            myMacro = true;
            FtlArgumentList argumentList = ((FtlMacro) parent).getArgumentList();
            // Positional arguments get generated names, while named arguments keep the names
            // written at the call.
            if (argumentList.isPositional()) {
                fillPositionalArguments(argumentList);
            } else {
                mySkipParameterNames = true;
                FtlNameValuePair[] arguments = argumentList.getNamedArguments();
                myParameterNames = ArrayUtil.newStringArray(arguments.length);
                for (int i = 0; i < arguments.length; i++) {
                    myParameterNames[i] = arguments[i].getName();
                }
            }
            return true;
        } else if (parent instanceof FtlMethodCallExpression) {
            // For a method call, a name that already resolves to a function is rejected; one that
            // resolves to a macro is still accepted.
            if (callableType != null && !callableType.isMacro()) return false;

            myMacro = false;
            fillPositionalArguments(((FtlMethodCallExpression) parent).getArgumentList());
            return true;
        }
        return false;
    }

    /**
     * Finds the reference again at the caret and quietly does nothing if it is gone or its
     * qualifier is no longer a template namespace.
     */
    public final void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
        FtlQualifiedReference reference = findQualifiedReference(editor, file);
        if (reference == null) return;

        FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
        PsiFile nsFile;
        if (qualifier != null) {
            FtlTemplateType type = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlTemplateType.class);
            if (type == null) return;

            nsFile = type.getTemplateFile();
        } else {
            nsFile = file;
        }

        // The cast assumes that the current file, or the qualifier's template file, is an FtlFile.
        doCreateSignatureDirective(project, editor, file, (FtlFile) nsFile);
    }

    public abstract void doCreateSignatureDirective(@NotNull final Project project, final Editor editor, final PsiFile file,
                                                    final FtlFile namespaceFile) throws IncorrectOperationException;

    /**
     * Arguments with a Java-backed type get a name suggested from that type; the others get
     * "param" plus their index, so the third untyped argument becomes param2. Each name is
     * recorded in usedNames.
     */
    private void fillPositionalArguments(FtlArgumentList argumentList) {
        mySkipParameterNames = false;
        FtlExpression[] arguments = argumentList.getPositionalArguments();
        Set<String> usedNames = new THashSet<String>();
        JavaCodeStyleManager manager = JavaCodeStyleManager.getInstance(argumentList.getProject());
        myParameterNames = ArrayUtil.newStringArray(arguments.length);
        for (int i = 0; i < arguments.length; i++) {
            FtlExpression argument = arguments[i];
            FtlType type = argument.getType();
            FtlPsiType psiType = FtlPsiUtil.asInstanceOf(type, FtlPsiType.class);
            String paramName;
            if (psiType != null) {
                paramName = suggestParameterName(usedNames, manager, psiType.getPsiType());
            } else {
                paramName = "param" + i;
                usedNames.add(paramName);
            }
            myParameterNames[i] = paramName;
        }
    }

    /**
     * Takes the first suggested parameter name for the type; if it is taken, appends the smallest
     * free number starting at 2, so with {"name","name2"} used the result is "name3". The chosen
     * name is added to usedNames.
     */
    public static String suggestParameterName(Set<String> usedNames, JavaCodeStyleManager manager, PsiType type) {
        String candidate = manager.suggestVariableName(VariableKind.PARAMETER, null, null, type).names[0];
        assert candidate != null;
        String paramName;
        if (usedNames.contains(candidate)) {
            int j;
            for (j = 2; usedNames.contains(candidate + j); j++) {
            }
            paramName = candidate + j;
        } else {
            paramName = candidate;
        }
        usedNames.add(paramName);
        return paramName;
    }

    @Override
    protected void addDeclaration(final PsiFile sourceFile, final Editor sourceEditor, final PsiFile targetFile,
                                  final Editor editor) {
        Project project = sourceFile.getProject();
        prepareInsertionPlace(sourceFile, targetFile, editor);
        // The directive style is guessed from the target document's text, so the new directive
        // uses the same bracket characters as the existing code.
        FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(editor.getDocument().getCharsSequence());

        TemplateManager manager = TemplateManager.getInstance(project);
        Template template = manager.createTemplate("", "");

        // With '<' and '>' as style characters, a macro foo with parameters a and b produces
        // "<#macro foo a b>", then the end stop, then "</#macro>".
        String directiveName = "#" + (myMacro ? "macro" : "function");
        template.addTextSegment(style.getDirectiveStartChar() + directiveName + " " + myName);
        for (int i = 0; i < myParameterNames.length; i++) {
            template.addTextSegment(" ");
            ConstantNode expression = new ConstantNode(myParameterNames[i]);
            // Each parameter becomes an editable variable PARAM0, PARAM1 and so on, with its
            // suggested name as both expression and default.
            template.addVariable("PARAM" + i, expression, expression, !mySkipParameterNames);
        }

        template.addTextSegment(String.valueOf(style.getDirectiveEndChar()));
        // The end variable sits between the opening and closing tags, so the caret finishes in the
        // empty body.
        template.addEndVariable();
        template.addTextSegment(style.getDirectiveStartChar() + "/" + directiveName + style.getDirectiveEndChar());

        manager.startTemplate(editor, template);
    }

    /**
     * Puts the declaration into the namespace file that invoke resolved, which is the current file
     * for an unqualified reference.
     */
    public static class Explicit extends CreateSignatureDirectiveFromUsage {
        @NotNull
        public String getText() {
            return myMacro ? FreeMarkerBundle.message("create.macro.from.usage", myName) :
                    FreeMarkerBundle.message("create.function.from.usage", myName);
        }

        public void doCreateSignatureDirective(@NotNull final Project project, final Editor editor, final PsiFile file,
                                               final FtlFile namespaceFile) throws IncorrectOperationException {
            addDeclaration(file, editor, namespaceFile);
        }
    }

    public static class Implicit extends CreateSignatureDirectiveFromUsage {
        @NotNull
        public String getText() {
            return myMacro ? FreeMarkerBundle.message("define.implicit.macro.from.usage", myName) :
                    FreeMarkerBundle.message("define.implicit.function.from.usage", myName);
        }

        @Override
        public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
            FtlQualifiedReference reference = findQualifiedReference(editor, file);
            if (reference == null) return false;

            FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
            // Only unqualified references qualify, since an implicitly included file cannot serve
            // a namespace-qualified call.
            return qualifier == null && super.isAvailable(project, editor, file);
        }

        @Override
        public void doCreateSignatureDirective(@NotNull Project project, Editor editor, PsiFile file,
                                               FtlFile namespaceFile) throws IncorrectOperationException {
            chooseTargetFile(file, editor);
        }
    }
}
