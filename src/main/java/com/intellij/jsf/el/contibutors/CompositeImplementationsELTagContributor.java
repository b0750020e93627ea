/*
 * Supplies EL variables for a composite component's implementation page. When the containing file
 * is XML and holds a composite implementation tag, it yields one variable for the component
 * itself, followed by the variables for its declared attributes. Any other file yields an empty
 * list. Nothing is cached here; getKey only hands the caller a key under which results can be
 * stored.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.composite.implementation.CompositeComponentImplicitVariable;
import com.intellij.jsf.el.ELVariableProcessingContext;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompositeImplementationsELTagContributor extends JsfElVariablesContributor {
  private static final Key<CachedValue<List<JspImplicitVariable>>> COMPOSITE_EL_TAGS_MAP = Key.create("attrs of composite components vars");


  @NotNull
  public List<JspImplicitVariable> getVariables(final ELVariableProcessingContext context) {
    final List<JspImplicitVariable> vars = new ArrayList<JspImplicitVariable>();
    final PsiFile containingFile = context.getContainingFile();
    if (containingFile instanceof XmlFile) {
      // A null tag means the XML file is not a composite component implementation, so no variables
      // are added.
      XmlTag implementationTag = CompositeUtil.findImplementationTag((XmlFile)containingFile);
      if (implementationTag != null) {
        vars.add(CompositeComponentImplicitVariable.create((XmlFile)containingFile));
        // The attribute variables are requested with the "cc.attrs." prefix string and come after
        // the component variable in the returned list.
        vars.addAll(CompositeComponentImplicitVariable.getAttributeVars((XmlFile)containingFile, "cc.attrs."));
      }
    }
    return vars;
  }

  public Key<CachedValue<List<JspImplicitVariable>>> getKey() {
    return COMPOSITE_EL_TAGS_MAP;
  }

}
