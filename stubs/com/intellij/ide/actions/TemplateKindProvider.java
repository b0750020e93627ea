// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.TemplateKindProvider.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiDirectory;

/**
 * Adds kinds of file to the template dialog of some actions. Providers are registered under the
 * extension point "com.intellij.templateKindProvider".
 */
public abstract class TemplateKindProvider {
  private static final ExtensionPointName<TemplateKindProvider> EP_NAME = ExtensionPointName.create("com.intellij.templateKindProvider");

  public abstract boolean isAvailable(Class<? extends AnAction> actionClass);

  public abstract Kind[] getAdditionalKinds(PsiDirectory dir);

  /** Adds the kinds of every provider available for the action's class to the builder. */
  public static void addAdditionalKinds(AnAction action, PsiDirectory dir, CreateFileFromTemplateDialog.Builder builder) {
    for (TemplateKindProvider provider : EP_NAME.getExtensions()) {
      if (provider.isAvailable(action.getClass())) {
        for (Kind kind : provider.getAdditionalKinds(dir)) {
          builder.addKind(kind.getName(), kind.getIcon(), kind.getTemplateName());
        }
      }
    }
  }

  public static class Kind {
    private final String myName;
    private final String myTemplateName;
    private final javax.swing.Icon myIcon;

    public Kind(String name, String templateName, javax.swing.Icon icon) {
      myName = name;
      myTemplateName = templateName;
      myIcon = icon;
    }

    public String getName() {
      return myName;
    }

    public String getTemplateName() {
      return myTemplateName;
    }

    public javax.swing.Icon getIcon() {
      return myIcon;
    }
  }
}
