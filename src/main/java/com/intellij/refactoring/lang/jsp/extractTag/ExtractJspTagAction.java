/*
 * Extracts the selected JSP text into a new tag file. The action is shown only when an
 * ExtractTagHandler accepts the current file, and is enabled only when an editor has a selection.
 * On invocation it asks for a tag name and a target directory, creating the directory on request.
 * The dialog reopens with the previous entries after each error. doCreateTag then runs one write
 * command that creates the tag file, ensures a taglib declaration, and replaces the selection with
 * the new tag.
 */
package com.intellij.refactoring.lang.jsp.extractTag;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.RunResult;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nullable;

public class ExtractJspTagAction extends AnAction {
  /**
   * Visibility is reset to true first and cleared only when no handler matches, so a stale hidden
   * state never persists for a matching file.
   */
  public void update(AnActionEvent e) {
    e.getPresentation().setVisible(true);
    DataContext dataContext = e.getDataContext();
    ExtractTagHandler handler = getHandler(dataContext);
    if (handler == null) {
      e.getPresentation().setVisible(false);
      return;
    }
    e.getPresentation().setText(handler.getActionName());
    Editor editor = PlatformDataKeys.EDITOR.getData(dataContext);
    e.getPresentation().setEnabled(editor != null && editor.getSelectionModel().hasSelection());
  }

  public void actionPerformed(AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    BaseJspFile jspFile = BaseJspUtil.getJspFile((PsiElement)LangDataKeys.PSI_FILE.getData(dataContext));
    Editor editor = PlatformDataKeys.EDITOR.getData(dataContext);
    // The code relies on update having hidden the action for non-JSP files.
    assert jspFile != null;
    final Project project = jspFile.getProject();
    String tagName = null;
    // The first suggestion comes from guessLocation; later passes reuse the user's last name and
    // location instead.
    String location = guessLocation(jspFile, ExtractTagHandler.getHandler(jspFile));
    // The loop exits only through return, on cancel, on refusing directory creation, or on
    // success. Errors show a message and the dialog is shown again.
    for (;;) { // we can show Validation error any time
      ExtractJspTagDialog jspTagDlg = new ExtractJspTagDialog(jspFile, tagName, location);
      jspTagDlg.show();
      if (!jspTagDlg.isOK()) return;
      tagName = jspTagDlg.getTagName();
      location = jspTagDlg.getLocationPath();
      // The anonymous write command below needs a final copy, because location is reassigned on
      // every pass.
      final String finalLocation = location;
      // Refreshing before the lookup lets a directory created outside the IDE be found; a null
      // result means the path does not exist.
      VirtualFile locationFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(location);
      if (locationFile == null) {
        int rc = Messages.showOkCancelDialog(
          project, location + " does not exist. Do you want to create it?",
          "Directory Not Exist", Messages.getQuestionIcon());
        // Any answer other than OK abandons the whole action.
        if (rc != Messages.OK) return;
        // The directory is created inside a write command; any exception is kept in the RunResult
        // rather than thrown.
        final RunResult<VirtualFile> result = new WriteCommandAction<VirtualFile>(project) {
          protected void run(Result<VirtualFile> virtualFileResult) throws Throwable {
            virtualFileResult.setResult(VfsUtil.createDirectoryIfMissing(finalLocation));
          }
        }.execute();
        if (result.hasException()) {
          Messages.showErrorDialog(project, result.getThrowable().getMessage(), "Error");
          continue;
        }
        // On success the newly created directory is used as if it had been found.
        locationFile = result.getResultObject();
      }
      try {
        doCreateTag(jspFile, editor, tagName, locationFile);
        return;
      } catch (IncorrectOperationException ex) {
        Messages.showErrorDialog(project, ex.getMessage(), "Error");
      }
    }
  }

  /**
   * Returns the created tag file. An exception raised inside the write command is rethrown after
   * the command ends.
   */
  static public PsiFile doCreateTag(final BaseJspFile jspFile, final Editor editor, final String tagName, VirtualFile locationFile)
    throws IncorrectOperationException {
    final ExtractTagHandler handler = ExtractTagHandler.getHandler(jspFile);
    assert handler != null;
    final Project project = jspFile.getProject();
    final VirtualFile dir = locationFile;
    final PsiDirectory psiDirectory = PsiManager.getInstance(project).findDirectory(dir);
    assert psiDirectory != null;
    final RunResult<PsiFile> result = new WriteCommandAction<PsiFile>(project, handler.getActionName(), jspFile){
      protected void run(Result<PsiFile> psiFileResult) throws Throwable {
        // The file name is the tag name plus the handler's extension, e.g. header with extension
        // tag gives header.tag.
        final PsiFile tagFile = psiDirectory.createFile(tagName + '.' + handler.getTagExtension());
        psiFileResult.setResult(tagFile);
        String tagFileText = handler.getTagFileText(editor, jspFile);
        PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
        Document doc = documentManager.getDocument(tagFile);
        assert doc != null;
        // A null selection text leaves the new tag file empty.
        doc.replaceString(0, doc.getTextLength(), tagFileText == null ? "" : tagFileText);
        // The trailing slash lets a directory located exactly at the tags root match. For example,
        // /p/web/WEB-INF/tags/util becomes /p/web/WEB-INF/tags/util/, and the substring yields
        // /WEB-INF/tags/util.
        String path = dir.getPath() + "/";
        int pos = path.lastIndexOf(handler.getTagFileLocation() + "/");
        final String tagdir = path.substring(pos, path.length() - 1);
        // An existing prefix for this directory is reused. Otherwise the last path segment, util
        // in the example above, becomes the prefix and a declaration is added to the root tag.
        String prefix = handler.getExistingPrefix(jspFile, tagdir);
        if (prefix == null) {
          String[] strings = dir.getPath().split("/");
          prefix = strings[strings.length - 1];
          XmlTag rootTag = jspFile.getRootTag();
          handler.addDeclaration(rootTag, jspFile, prefix, tagdir);
        }

        Document jspDoc = documentManager.getDocument(jspFile);
        assert jspDoc != null;
        // Flushes the PSI operations postponed by addDeclaration, so the JSP document can then be
        // edited directly as text.
        documentManager.doPostponedOperationsAndUnblockDocument(jspDoc);
        // The selection offsets are read only now, after the declaration edit.
        int start = editor.getSelectionModel().getSelectionStart();
        int end = editor.getSelectionModel().getSelectionEnd();
        // For example, prefix util and tag name header give <util:header/>.
        jspDoc.replaceString(start, end, '<' + prefix + ':' + tagName + "/>");
        editor.getSelectionModel().removeSelection();
      }
    }.execute();
    if (result.hasException()) result.throwException();
    return result.getResultObject();
  }

  @Nullable
  private static ExtractTagHandler getHandler(final DataContext dataContext) {
    final PsiFile file = LangDataKeys.PSI_FILE.getData(dataContext);
    if (file == null) return null;
    BaseJspFile jspFile = BaseJspUtil.getJspFile(file);
    if (jspFile == null) return null;
    return ExtractTagHandler.getHandler(jspFile);
  }

  /**
   * When a web facet resolves its root directory, the handler derives the location from that root;
   * by default this is the root path plus /WEB-INF/tags. Otherwise the JSP file's own directory is
   * used.
   */
  private static String guessLocation(final BaseJspFile context, ExtractTagHandler handler) {
    final WebFacet webFacet = WebUtil.getWebFacet(context);
    if (webFacet != null) {
      WebDirectoryElement directoryElement = WebUtil.getWebUtil().findWebDirectoryElement("/", webFacet);
      if (directoryElement != null ) {
        VirtualFile virtualFile = directoryElement.getOriginalVirtualFile();
        if (virtualFile != null) {
          return handler.guessLocation(virtualFile);
        }
      }
    }
    VirtualFile virtualFile = context.getVirtualFile();
    assert virtualFile != null;
    return virtualFile.getParent().getPath();
  }

}
