/*
 * Offers a quick fix that makes a web facet's root folder the context for resolving relative file
 * references in a file or in its directory. create decides whether the fix applies and builds the
 * choices. invoke records the chosen target-to-context mapping in the WebContextManager and
 * restarts highlighting so that references are resolved again.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.WebContextManager;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetContextFolderFix implements LocalQuickFix, IntentionAction {
  private final PsiFileSystemItem myTarget;
  private final PsiFileSystemItem myContextFolder;

  /**
   * Returns null when the reference is absolute, has no containing file, the facet has no web root
   * "/", or the path would not resolve from that root. Otherwise it returns one fix for the file,
   * plus a second fix for its parent directory when there is one.
   */
  @Nullable
  public static SetContextFolderFix[] create(@NotNull final FileReference reference, @NotNull final WebFacet facet) {
    if (reference.getFileReferenceSet().isAbsolutePathReference()) return null;
    final PsiFile file = reference.getElement().getContainingFile();
    if (file == null) return null;
    final WebDirectoryElement root = WebUtil.getWebUtil().findWebDirectoryElement("/", facet);
    if (root == null) return null;

    // Copies the set's first reference but limits its contexts to the web root, which tests
    // whether the first path segment resolves when taken from the root.
    final FileReference fixedReference = new FileReference(reference.getFileReferenceSet().getAllReferences()[0]) {
      @NotNull
      protected Collection<PsiFileSystemItem> getContexts() {
        final Set<PsiFileSystemItem> set = Collections.<PsiFileSystemItem>singleton(root);
        return set;
      }
    };
    final PsiDirectory parent = file.getParent();
    if (fixedReference.multiResolve(false).length == 0) return null;
    if (parent != null) {
      return new SetContextFolderFix[]{new SetContextFolderFix(root, file), new SetContextFolderFix(root, parent)};
    }
    else {
      return new SetContextFolderFix[]{new SetContextFolderFix(root, file)};
    }
  }

  public SetContextFolderFix(@NotNull final PsiFileSystemItem contextFolder, @NotNull final PsiFileSystemItem target) {
    myContextFolder = contextFolder;
    myTarget = target;
  }

  @NotNull
  public String getName() {
    final String result;
    // The message key depends on whether the target is a directory, with the target's name as its
    // argument.
    if (!myTarget.isDirectory()) {
      result = J2EEBundle.message("web.context.fix", myTarget.getName());
    }
    else {
      result = J2EEBundle.message("web.context.fix.for.directory", myTarget.getName());
    }
    return result;
  }

  @NotNull
  public String getText() {
    final String name = getName();
    return name;
  }

  @NotNull
  public String getFamilyName() {
    final String result;
    result = J2EEBundle.message("web.context.family");
    return result;
  }

  public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile psiFile) {
    return true;
  }

  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile psiFile) throws IncorrectOperationException {
    final WebContextManager contextManager = WebContextManager.getInstance(project);
    contextManager.setContextFolder(myTarget, myContextFolder);
    // Restarting the analyzer makes highlighting pick up the new context folder.
    DaemonCodeAnalyzer.getInstance(project).restart();
  }

  /**
   * Returning true makes invoke run inside a write action.
   */
  public boolean startInWriteAction() {
    return true;
  }

  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
  }
}
