package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

/**
 * An action a manipulator offers, e.g. "create entity". Run as update, preInvoke (asking the user),
 * addAffectedElements, invokeAction, postInvoke.
 */
public interface PersistenceAction {
  /**
   * Actions with the same group id belong together when offered to the user.
   */
  int getGroupId();

  Presentation getPresentation();

  void update(AnActionEvent e);

  boolean preInvoke(UserResponse response);

  void addAffectedElements(Collection<PsiElement> affectedElements);

  /**
   * result collects the PSI elements the action produced; an IncorrectOperationException means the
   * edit could not be made.
   */
  void invokeAction(Collection<PsiElement> result) throws IncorrectOperationException;

  boolean postInvoke(PersistenceAction action, UserResponse response);
}
