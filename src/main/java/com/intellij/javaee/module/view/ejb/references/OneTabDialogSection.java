/*
 * Provides the add and edit dialogs shared by table sections over DOM collections. To add, it
 * finds the collection child description named by getSubTagName on getParentElement and takes the
 * element class from that description. It wraps the class in a NewElementWrapper whose real
 * element is appended to the parent only on demand, then shows that wrapper in a one-tab dialog
 * with the subclass's help id. To edit, it wraps an existing element instead, and that dialog gets
 * no help id. Subclasses supply the tab, the help id, the parent and the tag.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.module.view.ejb.moduleLevel.OneTabDialog;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.javaee.ui.ExistingElementWrapper;
import com.intellij.javaee.ui.NewElementWrapper;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class OneTabDialogSection<T extends JavaeeDomModelElement> implements Section<T> {
  public T showAddDialog() {
    final JavaeeDomModelElement parentElement = getParentElement();
    final DomCollectionChildDescription description = parentElement.getGenericInfo().getCollectionChildDescription(getSubTagName());
    // The raw type of the description's generic type gives the concrete element class for the
    // wrapper.
    final Class<? extends T> aClass = (Class<? extends T>)ReflectionUtil.getRawType(description.getType());
    DialogCommittableTab<T> tab =
      createDialogCommittableTab(new NewElementWrapper<T>((Class)aClass, JavaeeFacetUtil.getInstance().getJavaeeFacet(parentElement)) {
        protected T createRealElement() {
          // Adds a new child to the parent's collection. This runs only when the wrapper's real
          // element is requested, not when the dialog opens.
          return (T)description.addValue(parentElement);
        }
      });
    final OneTabDialog<T> dialog = new OneTabDialog<T>(tab, getHelpId());
    dialog.show();
    // The result is whatever element the dialog reports as created.
    return dialog.getCreatedElement();
  }

  protected abstract DialogCommittableTab<T> createDialogCommittableTab(final DialogElementWrapper<T> wrapper);

  @NonNls
  protected abstract String getHelpId();

  public void showEditDialog(@NotNull T element) {
    new OneTabDialog<T>(createDialogCommittableTab(createExistingElementWrapper(element))).show();
  }

  /**
   * This hook lets subclasses supply a different wrapper for existing elements.
   */
  protected ExistingElementWrapper<T> createExistingElementWrapper(T element) {
    return new ExistingElementWrapper<T>(element);
  }

}
