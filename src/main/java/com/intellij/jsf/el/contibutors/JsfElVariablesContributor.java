/*
 * Base type for the JSF EL variable contributors. Each subclass returns the variables it knows for
 * a processing context and may expose a key for caching them. The class also holds the shared
 * helper that turns a DOM element, a name and a class into a variable, using an icon taken from
 * getCustomIcon.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.jsf.el.ELVariableProcessingContext;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.references.PomService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.util.CachedValue;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomTarget;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfElVariablesContributor {
  @NotNull
  public abstract List<JspImplicitVariable> getVariables(final ELVariableProcessingContext context);

  /**
   * Subclasses may return null here, as several do.
   */
  @Nullable
  public abstract Key<CachedValue<List<JspImplicitVariable>>> getKey();


  protected void addNonNullVariable(@NotNull List<JspImplicitVariable> vars, @NotNull DomElement domElement, @Nullable String name, @Nullable PsiClass psiClass){
    // A null class or a blank name adds nothing, and so does an element without a DOM target.
    if (psiClass == null || StringUtil.isEmptyOrSpaces(name)) return;
    final DomTarget target = DomTarget.getTarget(domElement);
    if (target == null) return;

    // The variable's declaration element and file come from the PSI form of the DOM target, not
    // from the context's file.
    final PsiElement pomElement = PomService.convertToPsi(target);
    vars.add(new JspImplicitVariableImpl(pomElement.getContainingFile(),
                                         name, JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().createType(psiClass),
                                         pomElement, "NESTED") {
      // The icon is looked up on each call through getCustomIcon, so a subclass changes the icon
      // of every variable it adds by overriding that one method.
      @Nullable
      public Icon getIcon(boolean open) {
        return getCustomIcon();
      }
    });
  }

  @NotNull
  protected Icon getCustomIcon(){
    return FacesIcons.MANAGED_BEAN_ICON;
  }
}
