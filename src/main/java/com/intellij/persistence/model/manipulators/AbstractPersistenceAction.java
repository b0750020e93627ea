/*
 * Base for persistence actions that holds one manipulator, a title and a presentation built from a
 * name and an icon. update and addAffectedElements do nothing by default, and preInvoke and
 * postInvoke return true; subclasses must supply invokeAction and getGroupId, which is declared by
 * PersistenceAction and not implemented here.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;
import java.util.Collection;

public abstract class AbstractPersistenceAction<T extends PersistenceManipulator> implements PersistenceAction {
  private final T myManipulator;
  private final Presentation myPresentation;
  private final String myTitle;

  /**
   * The cast to T is unchecked and erased, so a manipulator of the wrong kind is accepted here and
   * fails only where getManipulator's result is used as T.
   */
  @SuppressWarnings("unchecked")
  protected AbstractPersistenceAction(PersistenceManipulator manipulator, String name, String title, Icon icon) {
    myManipulator = (T)manipulator;
    myTitle = title;
    myPresentation = new Presentation(name);
    myPresentation.setIcon(icon);
  }

  public T getManipulator() {
    return myManipulator;
  }

  public String getTitle() {
    return myTitle;
  }

  public Presentation getPresentation() {
    return myPresentation;
  }

  public void update(AnActionEvent e) {
  }

  public boolean preInvoke(UserResponse response) {
    return true;
  }

  public void addAffectedElements(Collection<PsiElement> affectedElements) {
  }

  public abstract void invokeAction(Collection<PsiElement> result) throws IncorrectOperationException;

  public boolean postInvoke(PersistenceAction action, UserResponse response) {
    return true;
  }
}
