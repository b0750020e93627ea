package com.intellij.javaee.module.view;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.*;

/**
 * Creates a new element (servlet, filter, EJB, ...) in the facet of the module the action is invoked in, in the package
 * of the selected directory, and then shows it in the view.
 */
public abstract class JavaeeAbstractCreateAction<T, U extends Facet> extends JavaeeAbstractAction {
  private final FacetTypeId<U> myFacetTypeId;

  protected JavaeeAbstractCreateAction(String text, String description, Icon icon, FacetTypeId<U> facetTypeId) {
    super(text, description, icon);
    myFacetTypeId = facetTypeId;
  }

  @Nullable
  protected abstract T createElement(@NotNull U facet, @NotNull String packageName, @Nullable PsiDirectory firstDirectory);

  protected abstract void showAndSelect(@NotNull U facet, @NotNull T element);

  /** The facet of the type this action creates in, of the module in the event's context, or null. */
  @Nullable
  protected U getFacet(AnActionEvent e) {
    final Object data = e.getDataContext().getData(DataConstants.MODULE);
    // If the context has no module, or something else under that key, there is no facet and the
    // action is inactive.
    if (!(data instanceof Module)) return null;
    return FacetManager.getInstance((Module)data).getFacetByType(myFacetTypeId);
  }

  protected boolean isActive(AnActionEvent e) {
    // Active only in modules that have a facet of this action's type.
    return getFacet(e) != null;
  }

  public void actionPerformed(AnActionEvent e) {
    final U facet = getFacet(e);
    // The facet is looked up again here; if there is none, nothing happens.
    if (facet == null) return;
    final PsiDirectory directory = getDirectory(e.getDataContext());
    // A selection that is not a directory, or a directory in no package, leaves the package null.
    final PsiPackage aPackage = directory == null ? null : JavaDirectoryService.getInstance().getPackage(directory);
    // Without a package, an empty package name is passed along with the directory, which may be
    // null.
    final T element = createElement(facet, aPackage == null ? "" : aPackage.getQualifiedName(), directory);
    // A null result shows nothing.
    if (element != null) showAndSelect(facet, element);
  }

  @Nullable
  private static PsiDirectory getDirectory(DataContext dataContext) {
    final Object element = dataContext.getData(DataConstants.PSI_ELEMENT);
    // Only a selected directory counts; a selected file or class gives null.
    return element instanceof PsiDirectory ? (PsiDirectory)element : null;
  }
}
