/*
 * Handles a browse click in four steps: it looks up the base class by name in the project's
 * all-scope, shows an inheritance chooser, and writes the qualified name of the chosen class into
 * the FieldPanel that holds the button.
 */
package com.intellij.javaee.module.view.common;

import com.intellij.ide.util.TreeClassChooser;
import com.intellij.ide.util.TreeClassChooserFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.FieldPanel;

import javax.swing.*;
import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The browse button of a class name field: lets the user choose a class inheriting from the base class and puts its
 * qualified name into the field the button belongs to.
 */
public class InheritedClassBrowseButtonListener implements ActionListener {
  private final String myBaseClassName;
  private final String myTitle;
  private final Project myProject;

  public InheritedClassBrowseButtonListener(String baseClassName, String title, Project project) {
    myBaseClassName = baseClassName;
    myTitle = title;
    myProject = project;
  }

  public void actionPerformed(ActionEvent e) {
    final GlobalSearchScope scope = GlobalSearchScope.allScope(myProject);
    // Null when the base class name does not resolve in that scope; the null is passed to the
    // chooser as is.
    final PsiClass baseClass = JavaPsiFacade.getInstance(myProject).findClass(myBaseClassName, scope);
    final TreeClassChooser chooser = TreeClassChooserFactory.getInstance(myProject).createInheritanceClassChooser(myTitle, scope, baseClass, null);
    chooser.showDialog();
    final PsiClass selected = chooser.getSelected();
    // If no class was chosen, the field is left unchanged.
    if (selected == null) return;
    final Object source = e.getSource();
    // The field is found by walking up from the clicked component. If the source is not a
    // component or is not inside a FieldPanel, the choice is dropped.
    final Container field = source instanceof Component ? SwingUtilities.getAncestorOfClass(FieldPanel.class, (Component)source) : null;
    if (field != null) ((FieldPanel)field).setText(selected.getQualifiedName());
  }
}
