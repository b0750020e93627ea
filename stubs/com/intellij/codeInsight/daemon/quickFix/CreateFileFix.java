// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.quickFix.CreateFileFix.
package com.intellij.codeInsight.daemon.quickFix;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

/** Creates the named file (or directory) with the given text in a directory. */
public class CreateFileFix implements IntentionAction, LocalQuickFix {
  private final boolean myIsDirectory;
  private final String myNewFileName;
  private final PsiDirectory myDirectory;
  private final String myText;
  private final String myKey;

  public CreateFileFix(boolean isDirectory, String newFileName, PsiDirectory directory, String text, String key) {
    myIsDirectory = isDirectory;
    myNewFileName = newFileName;
    myDirectory = directory;
    myText = text;
    myKey = key;
  }

  public String getText() {
    // Uses the key as literal text, unlike the host, which looks it up as a message key taking the
    // file name.
    return myKey + " " + myNewFileName;
  }

  public String getName() {
    return getText();
  }

  public String getFamilyName() {
    return myKey;
  }

  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    return myDirectory.isValid();
  }

  public void invoke(Project project, Editor editor, PsiFile file) {
    if (myIsDirectory) {
      myDirectory.createSubdirectory(myNewFileName);
      return;
    }
    // Does not open the new file, unlike the host's fix, which navigates to it once created.
    final PsiFile newFile = myDirectory.createFile(myNewFileName);
    if (myText != null && newFile != null && newFile.getVirtualFile() != null) {
      try {
        com.intellij.openapi.vfs.VfsUtil.saveText(newFile.getVirtualFile(), myText);
      }
      catch (java.io.IOException e) {
        throw new com.intellij.util.IncorrectOperationException(e);
      }
    }
  }

  public void applyFix(Project project, ProblemDescriptor descriptor) {
    invoke(project, null, null);
  }
}
