/*
 * Handles Enter in FreeMarker files when the caret sits right after a directive's closing bracket
 * and right before an end directive or end macro, splitting the pair with an indented empty line
 * in between. Every other case returns Continue and leaves Enter to the other handlers.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegateAdapter;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;

import org.jetbrains.annotations.NotNull;

public class FreeMarkerEnterHandler extends EnterHandlerDelegateAdapter {
    @Override
    public Result preprocessEnter(@NotNull PsiFile file,
                                  @NotNull Editor editor, @NotNull Ref<Integer> caretOffset,
                                  @NotNull Ref<Integer> caretAdvance,
                                  @NotNull DataContext dataContext,
                                  EditorActionHandler originalHandler) {
        if (!(file instanceof FtlFile)) {
            return Result.Continue;
        }
        // Offset 0 has no character before it, and the lookup at offset - 1 below needs a positive
        // offset.
        int offset = caretOffset.get();
        if (offset <= 0) {
            return Result.Continue;
        }
        PsiElement leafAtOffset = file.findElementAt(offset);
        if (leafAtOffset == null) {
            return Result.Continue;
        }
        PsiElement leafBeforeStart = file.findElementAt(offset - 1);
        if (leafBeforeStart == null) {
            return Result.Continue;
        }
        // Proceeds only when the token before the caret ends a directive and the token at the
        // caret starts an end directive or end macro, with the caret exactly between them.
        if (!(isOfType(leafAtOffset, FtlElementTypes.END_DIRECTIVE_START) ||
            isOfType(leafAtOffset, FtlElementTypes.END_MACRO_START)) ||
            !isOfType(leafBeforeStart, FtlElementTypes.DIRECTIVE_END)) {
            return Result.Continue;
        }
        //emulate Enter press already done.
        originalHandler.execute(editor, dataContext);
        //move caret to the start position
        editor.getCaretModel().moveToOffset(offset);
        //emulate original enter handler press
        originalHandler.execute(editor, dataContext);
        // After the two Enter presses the caret is on the new middle line; it is shifted right by
        // the indent size from the project code style for this file type.
        int indentChars = CodeStyleSettingsManager.getSettings(file.getProject()).getIndentSize(file.getFileType());
        //move caret to the desired indented position
        editor.getCaretModel().moveCaretRelatively(indentChars, 0, false, false, true);
        return Result.Stop;
    }

    /**
     * True only when the element has an AST node whose type is exactly the given token type; a
     * missing node gives false.
     */
    private static boolean isOfType(@NotNull PsiElement at, FtlTokenType type) {
        ASTNode node = at.getNode();
        return node != null && node.getElementType() == type;
    }
}
