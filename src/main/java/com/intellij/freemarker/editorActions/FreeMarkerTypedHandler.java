/*
 * Adds FreeMarker typing aids; each of the three overridden methods returns CONTINUE unless the
 * file's base language is FreeMarker or a kind of it. Before a ']' or '>' is inserted,
 * beforeCharTyped completes the end tag of an open directive; it also lets '}' go through the
 * platform's closing-brace handling and types a lone quote before identifier characters.
 * checkAutoPopup opens completion after a '#' that follows a directive opener. charTyped, run once
 * the character is in the document, reacts to '/' and auto-closes '[' inside an unclosed opening
 * tag. Branches that read the PSI commit the document first so the tree matches the text just
 * typed.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandler;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlLiteralExpression;
import com.intellij.freemarker.psi.FtlSequenceLiteral;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

public class FreeMarkerTypedHandler extends TypedHandlerDelegate {

    @Override
    public Result beforeCharTyped(final char charTyped, Project project,
                                  final Editor editor,
                                  PsiFile psiFile,
                                  FileType fileType) {
        final Document document = editor.getDocument();
        final PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
        FileViewProvider viewProvider = psiFile.getViewProvider();
        if (!psiFile.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE)) {
            return Result.CONTINUE;
        }
        // originalOffset is kept for the final caret move after an end tag is typed; offset 0 has
        // nothing before it to inspect.
        final int originalOffset = editor.getCaretModel().getOffset();
        int offset = originalOffset;
        if (offset == 0) {
            return Result.CONTINUE;
        }
        if (charTyped == ']' || charTyped == '>') {
            CharSequence chars = document.getCharsSequence();
            final char lastChar = chars.charAt(offset - 1);
            // A '/' just before the caret means the tag is being closed with a slash, so no end
            // tag is generated.
            if (lastChar == '/') return Result.DEFAULT;
            // Committing makes the PSI tree match the current text before the tag and leaf
            // lookups.
            psiDocumentManager.commitDocument(document);
            // skip trailing spaces before the caret
            int backIndex = offset;
            // The loop starts at the caret, stepping back from the end of the text and over spaces
            // at the current index. For "<#if x  " with the caret at offset 8, backIndex moves 8,
            // 7, 6 and stops at 5 on 'x', so the tag is searched at 4.
            while (backIndex > 0 && (backIndex >= chars.length() || chars.charAt(backIndex) == ' ')) {
                backIndex--;
            }
            final FtlXmlTag tag = PsiTreeUtil.findElementOfClassAtOffset(psiFile, backIndex - 1, FtlXmlTag.class, false);
            if (tag == null) {
                return Result.CONTINUE;
            }
            final PsiFile containingFile = tag.getContainingFile();
            final PsiElement leaf = containingFile.findElementAt(backIndex);
            // The leaf must belong to the base-language FreeMarker tree; a leaf from another
            // language tree of the same view provider is left to other handlers.
            if (leaf == null || leaf.getContainingFile() != viewProvider.getPsi(viewProvider.getBaseLanguage())) return Result.CONTINUE;
            if (leaf instanceof PsiComment) {
                return Result.CONTINUE;
            }
            // In a square-bracket-style file, a ']' typed inside a sequence literal of an opening
            // tag still being written closes the literal. So only ']' is typed and no end tag is
            // built.
            if (charTyped == ']' && !tag.isOpeningTagClosed()) {
                FtlSequenceLiteral literal = PsiTreeUtil.findElementOfClassAtOffset(
                        psiFile,
                        backIndex - 1,
                        FtlSequenceLiteral.class,
                        false);
                if (literal != null && FtlDirectiveStyle.SQUARE == literal.getContainingFile().getDirectiveStyle()) {
                    EditorModificationUtil.typeInStringAtCaretHonorBlockSelection(editor, "]", true);
                    return Result.STOP;
                }
            }

            // No end tag is added when the tag already has one, when it does not need closing, or
            // when ']' closes an index expression.
            if (tag.isClosed()) return Result.DEFAULT;
            if (!tag.needsClosing()) return Result.DEFAULT;
            if (charTyped == ']' && leaf.getParent() instanceof FtlIndexExpression) return Result.DEFAULT;
            // closingBracket holds the opener that matches the typed character, '[' for ']' and
            // '<' for '>'; a tag written in the other bracket style is not completed.
            final char closingBracket = charTyped == ']' ? '[' : '<';
            final String firstChildText = tag.getFirstChild().getText();
            if (!firstChildText.startsWith(String.valueOf(closingBracket))) return Result.DEFAULT;
            IElementType elementType = leaf.getNode().getElementType();
            // Inside template text, string text or a character escape, the typed character is
            // plain content, not the end of a tag.
            if (elementType == FtlElementTypes.TEMPLATE_TEXT
                    || elementType == FtlElementTypes.STRING_TEXT
                    || elementType == FtlElementTypes.CHAR_ESCAPE)
                return Result.DEFAULT;

            // A name of '@' followed by a character that cannot start a Java identifier is cut
            // down to '@', so '@1' gives an end tag named '@'.
            String name = tag.getDirectiveTagName();
            if (name.length() >= 2 && name.charAt(0) == '@' && !Character.isJavaIdentifierStart(name.charAt(1))) {
                name = "@";
            }

            // Types the character, then the matching opener, '/', the name and the character
            // again; for example, '>' gives '></' + name + '>'.
            EditorModificationUtil.typeInStringAtCaretHonorBlockSelection(editor, charTyped + "" + closingBracket + "/" +
                    name +
                    charTyped, true);
            // Puts the caret just after the typed character, between the finished opening tag and
            // the new end tag. STOP keeps the character from being inserted a second time.
            editor.getCaretModel().moveToOffset(originalOffset + 1);
            return Result.STOP;
        } else if (charTyped == '}') {
            // When TypedHandler.handleRParen handles the '}' as a closing brace, such as by
            // stepping over one already present, STOP ends processing.
            if      (TypedHandler.handleRParen(editor, fileType, charTyped)) return Result.STOP;
        }
        else if (charTyped == '\'' || charTyped == '\"') {
            CharSequence chars = document.getCharsSequence();
            // At the end of the document there is no next character to check.
            if (chars.length() <= offset) return Result.CONTINUE;
            char nextChar = chars.charAt(offset);
            // Before an identifier character only the single quote is inserted, and processing
            // stops, so no paired closing quote is added.
            if (Character.isJavaIdentifierPart(nextChar)) {
                EditorModificationUtil.insertStringAtCaret(editor, String.valueOf(charTyped));
                return Result.STOP;
            }
        }
        return Result.CONTINUE;
    }

    @Override
    public Result checkAutoPopup(char charTyped, Project project, Editor editor, PsiFile file) {
        final Document document = editor.getDocument();
        final PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
        if (!file.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE)) {
            return Result.CONTINUE;
        }
        // A '#' right after '<' or '[', or after '</' or '[/', starts a directive or end-directive
        // name, so completion is offered.
        if (charTyped == '#') {
            final int offset = editor.getCaretModel().getOffset();
            if (offset > 0) {
                final char lastChar = document.getCharsSequence().charAt(offset - 1);
                if (isDirectiveStart(lastChar) ||
                        (lastChar == '/' && offset > 1 &&
                                isDirectiveStart(document.getCharsSequence().charAt(offset - 2)))) {
                    psiDocumentManager.commitDocument(document);
                    final PsiElement leaf = file.findElementAt(offset - 1);
                    // Only a leaf of at most two characters, as an opener with or without its
                    // slash would be, opens the lookup; a longer leaf means the bracket is inside
                    // some other token.
                    if (leaf != null && leaf.getTextLength() <= 2) {
                        AutoPopupController.getInstance(project).autoPopupMemberLookup(editor, null);
                        return Result.STOP;
                    }
                }
            }
        }
        return Result.CONTINUE;
    }

    private static boolean isDirectiveStart(char c) {
        return c == '[' || c == '<';
    }

    @Override
    public Result charTyped(char c, Project project, final Editor editor, PsiFile file) {
        final Document document = editor.getDocument();
        final PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
        if (!file.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE)) {
            return Result.CONTINUE;
        }
        final int offset = editor.getCaretModel().getOffset();
        if (offset == 0) return Result.CONTINUE;
        // Once typed, the slash sits at offset - 1, so the lookup there finds the tag it was typed
        // into.
        if (c == '/') {
            psiDocumentManager.commitDocument(document);
            final PsiElement prev = PsiTreeUtil.findElementOfClassAtOffset(file, offset - 1, FtlXmlTag.class, false);
            if (prev == null) {
                return Result.CONTINUE;
            }
            return Result.DEFAULT;
        } else if (c == '[') {
            // No ']' is auto-inserted when the '[' is typed right before an identifier character
            // or before the start of a string literal. At the end of the document both checks are
            // skipped.
            if (offset < document.getTextLength()) {
                char charAtOffset = document.getCharsSequence().charAt(offset);
                if (Character.isJavaIdentifierPart(charAtOffset) || isBeforeLiteral(file, offset, charAtOffset)) {
                    return Result.CONTINUE;
                }
            }

            psiDocumentManager.commitDocument(document);
            PsiElement prev = file.findElementAt(offset - 1);
            // prev is the '[' just typed. A ']' is added right after it only when
            // FreeMarkerBackspaceHandler.needsRightBracket accepts it and it lies in an opening
            // tag not yet closed.
            if (FreeMarkerBackspaceHandler.needsRightBracket(prev)) {
                final FtlXmlTag tag = PsiTreeUtil.getParentOfType(prev, FtlXmlTag.class);
                if (tag != null && !tag.isOpeningTagClosed()) {
                    document.insertString(offset, "]");
                    return Result.STOP;
                }
            }
        }
        return Result.CONTINUE;
    }

    /**
     * True only for a quote at offset that starts a literal: a literal expression must cover
     * offset but not offset - 2, the character before the typed '['. Offsets below 2 give false.
     */
    private static boolean isBeforeLiteral(PsiFile file, int offset, char charAtOffset) {
        boolean stringLiteralStart = '"' == charAtOffset || '\'' == charAtOffset;
        if (!stringLiteralStart) {
            return false;
        }
        return offset >= 2 &&
                PsiTreeUtil.findElementOfClassAtOffset(file, offset - 2, FtlLiteralExpression.class, false) == null &&
                PsiTreeUtil.findElementOfClassAtOffset(file, offset, FtlLiteralExpression.class, false) != null;
    }
}
