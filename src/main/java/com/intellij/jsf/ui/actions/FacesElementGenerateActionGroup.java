/*
 * Builds the menu of JSF elements that can be generated: three top-level actions, a nested submenu
 * for the three managed-bean kinds, then three more top-level actions. Every item comes from
 * createAction, which subclasses override to change what each entry does; the default makes a
 * FacesCodeInsightGenerateAction with the icon registered for the element class.
 */
package com.intellij.jsf.ui.actions;

import com.intellij.jsf.model.xml.component.Component;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.model.xml.managedBeans.ListEntriesBean;
import com.intellij.jsf.model.xml.managedBeans.MapEntriesBean;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.model.xml.referencedBeans.ReferencedBean;
import com.intellij.jsf.model.xml.renderKits.RenderKit;
import com.intellij.jsf.model.xml.validator.Validator;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class FacesElementGenerateActionGroup extends DefaultActionGroup {
  public FacesElementGenerateActionGroup() {
    add(createAction(Component.class, "ui-component"));
    add(createAction(JsfDomConverter.class, "jsf-converter"));
    add(createAction(NavigationRule.class, "navigation-rule"));
    // The second argument makes this a popup submenu; its label and icon are filled in by update.
    final DefaultActionGroup managedBeansGroup = new DefaultActionGroup("", true) {
      public void update(final AnActionEvent e) {
        super.update(e);
        final AnAction[] actions = getChildren(e);
        boolean enabled = true;
        // Each child updates the same presentation as the group, so one child hiding it hides the
        // whole submenu, and the loop stops there.
        for (AnAction action : actions) {
          action.update(e);
          if (!e.getPresentation().isVisible()) {
            enabled = false;
            break;
          }
        }
        e.getPresentation().setVisible(enabled);
        // These are set after the loop because the child updates have overwritten the group's text
        // and icon.
        if (enabled) {
          e.getPresentation().setText(FacesBundle.message("faces.model.description.managed.bean.base"));
          e.getPresentation().setIcon(FacesIcons.MANAGED_BEAN_ICON);
        }
      }
    };
    managedBeansGroup.add(createAction(PropertyBean.class, "property-bean"));
    managedBeansGroup.add(createAction(ListEntriesBean.class, "list-bean"));
    managedBeansGroup.add(createAction(MapEntriesBean.class, "map-bean"));
    add(managedBeansGroup);
    add(createAction(ReferencedBean.class, "referenced-bean"));
    add(createAction(RenderKit.class, "render-kit"));
    add(createAction(Validator.class, "jsf-validator"));
  }

  protected AnAction createAction(final Class<? extends DomElement> aClass) {
    // Passes a null mapping id on to the two-argument overload, which decides the action.
    return createAction(aClass,null);
  }

  protected AnAction createAction(final Class<? extends DomElement> aClass, @NonNls final @Nullable String mappingId) {
    return new FacesCodeInsightGenerateAction(aClass, mappingId, ElementPresentationManager.getIconForClass(aClass));
  }

}
