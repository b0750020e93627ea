/*
 * Creates a declaration for a usage at the caret and picks the FreeMarker file that receives it.
 * chooseTargetFile counts the module's implicitly included files: it uses the single one directly,
 * asks in a popup when there are several, and creates a new file in the first source root when
 * there are none. addDeclaration opens the target in an editor when it is not the source file,
 * commits that document inside a write command, and hands the edit to the abstract four-argument
 * overload. Static helpers find the reference near the caret and set up blank lines through the
 * editor's own Enter action.
 */
package com.intellij.freemarker.inspections;

import com.intellij.freemarker.FreeMarkerApplicationComponent;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.text.CharArrayUtil;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CreateFromUsageIntentionBase {
    /**
     * The module is asserted non-null, so callers must pass a file that belongs to a module; the
     * branch taken depends only on how many implicitly included files the module reports.
     */
    protected void chooseTargetFile(final PsiFile file, final Editor editor) {
        final Module module = ModuleUtil.findModuleForPsiElement(file);
        assert module != null;
        final Collection<FtlFile> files = FtlFile.getImplicitlyIncludedFiles(module);
        if (files.size() == 1) {
            addDeclaration(file, editor, files.iterator().next());
        } else if (files.size() > 1) {
            // Popup entries show only the file name, with speed search on and the FreeMarker icon
            // for each entry.
            BaseListPopupStep<FtlFile> step = new BaseListPopupStep<FtlFile>(FreeMarkerBundle.message("choose.external.definitions.file"), files.toArray(new FtlFile[files.size()])) {
                @NotNull
                public String getTextFor(FtlFile value) {
                    return value.getViewProvider().getVirtualFile().getName();
                }

                @Override
                public PopupStep onChosen(final FtlFile selectedValue, boolean finalChoice) {
                    // Only a final choice triggers the insertion; intermediate selections just
                    // fall through to the default step handling.
                    if (finalChoice) {
                        addDeclaration(file, editor, selectedValue);
                    }
                    return super.onChosen(selectedValue, finalChoice);
                }

                @Override
                public boolean isSpeedSearchEnabled() {
                    return true;
                }

                @Override
                public Icon getIconFor(FtlFile aValue) {
                    return FreeMarkerApplicationComponent.FREEMARKER_ICON;
                }
            };
            JBPopupFactory.getInstance().createListPopup(step).showInBestPositionFor(editor);

        } else {
            // The new file is created inside its own write command; the result stays null when the
            // created file is not parsed as an FtlFile, and then nothing is inserted.
            FtlFile newTargetFile = new WriteCommandAction<FtlFile>(file.getProject()) {
                @Override
                protected void run(Result<FtlFile> result) throws Throwable {
                    VirtualFile[] roots = ModuleRootManager.getInstance(module).getSourceRoots();
                    // Requires the module to have at least one source root; the new file always
                    // goes into the first one.
                    assert roots.length > 0;
                    VirtualFile root = roots[0];
                    String fileName = "freemarker_implicit.ftl";
                    if (root.findChild(fileName) != null) {
                        String candidate;
                        // Probes numbered names starting at 2: if freemarker_implicit.ftl and
                        // freemarker_implicit2.ftl both exist, the loop stops at
                        // freemarker_implicit3.ftl.
                        for (int i = 2; root.findChild(candidate = "freemarker_implicit" + i + ".ftl") != null; i++) {
                        }
                        fileName = candidate;
                    }

                    VirtualFile virtualFile = root.createChildData(this, fileName);
                    // Seeds the file with an ftl header and the implicitly-included marker
                    // comment, each on its own line.
                    VfsUtil.saveText(virtualFile, "[#ftl]\n[#-- @implicitly included --]\n");
                    PsiFile psiFile = file.getManager().findFile(virtualFile);
                    if (psiFile instanceof FtlFile) {
                        result.setResult(((FtlFile) psiFile));
                    }
                }
            }.execute().getResultObject();


            if (newTargetFile != null) {
                addDeclaration(file, editor, newTargetFile);
            }
        }
    }

    /**
     * Returning false keeps the intention out of a write action, because every write here goes
     * through an explicit WriteCommandAction.
     */
    public boolean startInWriteAction() {
        return false;
    }

    protected final void addDeclaration(final PsiFile sourceFile, final Editor sourceEditor, final PsiFile targetFile) {
        final Project project = targetFile.getProject();
        // The source editor is reused for the same file; otherwise the target is opened at offset
        // 0 and focused.
        final Editor editor = sourceFile == targetFile ? sourceEditor : FileEditorManager.getInstance(project).
                openTextEditor(new OpenFileDescriptor(project, targetFile.getViewProvider().getVirtualFile(), 0), true);

        new WriteCommandAction(project, targetFile) {
            @Override
            protected void run(Result result) throws Throwable {
                // The commit makes the PSI match the document before the subclass reads or edits
                // it.
                PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
                addDeclaration(sourceFile, sourceEditor, targetFile, editor);
            }
        }.execute();

    }

    /**
     * Runs inside the write command of the public overload, after the editor's document has been
     * committed; editor is the one showing targetFile.
     */
    protected abstract void addDeclaration(final PsiFile sourceFile, final Editor sourceEditor, final PsiFile targetFile,
                                           final Editor editor) throws IncorrectOperationException;

    @Nullable
    public static FtlQualifiedReference findQualifiedReference(final Editor editor, final PsiFile file) {
        // Returns null when there is no reference at the adjusted offset or when it is not a
        // qualified FreeMarker reference.
        PsiReference reference = file.findReferenceAt(getAdjustedCaretOffset(editor));
        return reference instanceof FtlQualifiedReference ? ((FtlQualifiedReference) reference) : null;
    }

    /**
     * If the character under the caret is not part of an identifier, steps back one so a caret
     * just after a name still hits it: in "foo)" with the caret at offset 3 (on ')'), the lookup
     * uses offset 2 inside "foo". At the end of the document no step is taken.
     */
    protected static int getAdjustedCaretOffset(final Editor editor) {
        int offset = editor.getCaretModel().getOffset();
        final CharSequence charSequence = editor.getDocument().getCharsSequence();
        if (charSequence.length() > offset && !Character.isJavaIdentifierPart(charSequence.charAt(offset))) {
            offset--;
        }
        return offset;
    }

    /**
     * For the same file, inserts two line breaks before the line holding the enclosing
     * interpolation or tag, then puts the caret back at the recorded line and column, padded with
     * virtual space, so the declaration starts at the usage's column above it. For another file,
     * it works at the end of the text.
     */
    protected static void prepareInsertionPlace(final PsiFile sourceFile, final PsiFile targetFile, final Editor editor) {
        if (sourceFile == targetFile) {
            editor.getSelectionModel().removeSelection();
            FtlQualifiedReference reference = findQualifiedReference(editor, sourceFile);
            assert reference != null;
            // A reference found here must sit inside an interpolation or a tag; both are asserted.
            FtlCompositeElement top = PsiTreeUtil.getParentOfType(reference.getElement(),
                    FtlInterpolation.class, FtlXmlTag.class);
            assert top != null;
            PsiElement element = top.getPrevSibling();

            editor.getCaretModel().moveToOffset(top.getTextRange().getStartOffset());
            LogicalPosition position = editor.getCaretModel().getLogicalPosition();

            int enterOffset;
            // When template text precedes the element, the breaks go right after its last newline,
            // which is the start of the element's line. Without a newline they go at the start of
            // that text, and with no preceding text they go at the element itself.
            if (element != null && element.getNode().getElementType() == FtlElementTypes.TEMPLATE_TEXT) {
                int i = element.getText().lastIndexOf('\n');
                if (i < 0) {
                    enterOffset = element.getTextRange().getStartOffset();
                } else {
                    enterOffset = element.getTextRange().getStartOffset() + i + 1;
                }
            } else {
                enterOffset = top.getTextRange().getStartOffset();
            }
            editor.getCaretModel().moveToOffset(enterOffset);
            doEnter(editor);
            doEnter(editor);
            editor.getCaretModel().moveToLogicalPosition(position);
            EditorUtil.fillVirtualSpaceUntilCaret(editor);
        } else {
            int offset = editor.getDocument().getTextLength();
            // Steps back over trailing spaces, tabs and newlines, so the offset lands just after
            // the last non-whitespace character.
            offset = CharArrayUtil.shiftBackward(editor.getDocument().getCharsSequence(), offset - 1, " \t\n") + 1;
            editor.getCaretModel().moveToOffset(offset);
            // on the empty line append last line
            editor.getSelectionModel().setSelection(offset, editor.getDocument().getTextLength());
            // Files that are not implicitly included get one more Enter, which leaves a blank line
            // before the new declaration.
            if (!((FtlFile) targetFile).isImplicitlyIncluded()) {
                doEnter(editor);
            }
            doEnter(editor);
        }
    }

    /**
     * Invokes the registered Enter handler instead of inserting a raw newline, so the editor's
     * usual Enter behaviour, such as indentation, applies.
     */
    private static void doEnter(final Editor sourceEditor) {
        DataContext dataContext = DataManager.getInstance().getDataContext();
        EditorActionHandler enterHander = EditorActionManager.getInstance().getActionHandler("EditorEnter");
        enterHander.execute(sourceEditor, dataContext);
    }
}
