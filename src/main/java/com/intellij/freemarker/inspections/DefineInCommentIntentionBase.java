/*
 * Base for intentions that insert a declaration comment by running a live template. Subclasses
 * fill the template through `fillTemplate`, and this class decides where it goes. `addDeclaration`
 * guesses the directive style from the target editor's text and has the subclass build the
 * template with that style. It then moves the target caret to `calcInsertionIndex` and starts the
 * template there.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class DefineInCommentIntentionBase extends CreateFromUsageIntentionBase implements IntentionAction {
    private final String myText;
    @NonNls
    public static final String FREEMARKER_IMPLICIT = "freemarker_implicit";

    public DefineInCommentIntentionBase(String text) {
        myText = text;
    }

    @NotNull
    public String getText() {
        return myText;
    }

    protected void addDeclaration(final PsiFile sourceFile, final Editor sourceEditor, final PsiFile targetFile, final Editor editor) throws IncorrectOperationException {
        final TemplateManager manager = TemplateManager.getInstance(sourceFile.getProject());
        Template template = manager.createTemplate("", "");
        // The style comes from the target document, so the inserted comment uses the same bracket
        // style as the file it lands in.
        final FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(editor.getDocument().getCharsSequence());
        fillTemplate(template, targetFile, sourceFile, style, sourceEditor);
        // The caret is moved before starting the template because the template is inserted at the
        // caret.
        editor.getCaretModel().moveToOffset(calcInsertionIndex(targetFile, editor, style));
        manager.startTemplate(editor, template);
    }

    protected int calcInsertionIndex(PsiFile psiFile, Editor editor, FtlDirectiveStyle style) {
        int insertionIndex = 0;
        final Document document = editor.getDocument();
        final String text = document.getText();
        if (text.startsWith("[#ftl]\n[#-- @implicitly included --]\n")) {
            insertionIndex = "[#ftl]\n[#-- @implicitly included --]\n".length();
        } else if (text.startsWith("<#ftl>\n<#-- @implicitly included -->\n")) {
            insertionIndex = "<#ftl>\n<#-- @implicitly included -->\n".length();
        } else {
            int firstLineEnd = document.getLineEndOffset(0);
            assert firstLineEnd >= 0;
            final String line = text.substring(0, firstLineEnd);
            if (line.contains(style.getDirectiveStartChar() + "#ftl")) {
                insertionIndex = firstLineEnd;
                // The position moves past the newline only if at least one more character follows
                // it. Example: "<#ftl>\nabc" gives 7, the start of line two. "<#ftl>\n" gives 6,
                // since 6 is not less than 7 - 1.
                if (insertionIndex < document.getTextLength() - 1) ++insertionIndex;
            }
        }
        return insertionIndex;
    }

    protected abstract void fillTemplate(Template template, PsiFile targetFile, PsiFile sourceFile, FtlDirectiveStyle style, Editor editor) throws IncorrectOperationException;
}
