/*
 * Finds the class at or around the caret in the editor's PSI file and passes it to a private
 * subclass of the generation handler, which supplies the offered callback members and their
 * prototypes. The chooser opens with every offered type preselected. All prototypes of the chosen
 * types are then added to the class in one write action.
 */
package com.intellij.jpa.actions;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.GenerationInfo;
import com.intellij.ide.util.MemberChooser;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.GenerateEntityListenerMethodsHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

/**
 * "Generate entity listener methods" for the class at the editor's caret: the callback types the
 * class does not handle yet are offered in a member chooser, and the chosen methods are inserted
 * into the class.
 */
public class GenerateEntityListenerMethods {
  private static final Logger LOG = Logger.getInstance("#com.intellij.jpa.actions.GenerateEntityListenerMethods");

  public void actionPerformedImpl(final Project project, final Editor editor) {
    // A missing project or editor makes the action do nothing.
    if (project == null || editor == null) return;
    final PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    // The non-strict lookup also accepts the element at the caret itself when it is a class;
    // without a file or an enclosing class nothing happens.
    final PsiClass aClass = file == null ? null : PsiTreeUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), PsiClass.class, false);
    if (aClass != null) {
      new Handler().generate(project, aClass);
    }
  }

  private static class Handler extends GenerateEntityListenerMethodsHandler {
    void generate(final Project project, final PsiClass aClass) {
      final ClassMember[] members = getAllOriginalMembers(aClass);
      // When the class offers no callback types, no chooser is shown.
      if (members.length == 0) return;
      final MemberChooser<ClassMember> chooser = new MemberChooser<ClassMember>(members, false, true, project);
      chooser.setTitle(JpaMessages.message("title.choose.entity.listener.method.types"));
      chooser.selectElements(members);
      chooser.show();
      // Cancel leaves the class unchanged.
      if (chooser.getExitCode() != DialogWrapper.OK_EXIT_CODE) return;

      final List<ClassMember> chosen = chooser.getSelectedElements();
      ApplicationManager.getApplication().runWriteAction(new Runnable() {
        public void run() {
          try {
            // Members are added in chooser order; an exception ends the loop and is logged, and
            // the methods added before it stay in the class.
            for (ClassMember member : chosen) {
              for (GenerationInfo info : generateMemberPrototypes(aClass, member)) {
                aClass.add(info.getPsiMember());
              }
            }
          }
          catch (IncorrectOperationException e) {
            LOG.error(e);
          }
        }
      });
    }
  }
}
