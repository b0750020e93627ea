/*
 * Represents one attribute declared in a composite component's interface as an EL variable, named
 * by a prefix plus the attribute name. Its type comes from the attribute descriptor and its use
 * scope from the file holding the declaration. When its members are processed, it offers as
 * unprefixed variables every attribute tag in the composite namespace under the tag that encloses
 * its declaration.
 */
package com.intellij.jsf.composite.implementation;

import com.intellij.jsf.composite.CompositeComponentAttributeDescriptor;
import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.JspImplicitVariableWithCustomResolve;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;

public class CompositeInterfaceAttributeImplicitVariable extends JspImplicitVariableImpl implements JspImplicitVariableWithCustomResolve {
  private final CompositeComponentAttributeDescriptor myDescriptor;

  public CompositeInterfaceAttributeImplicitVariable(final CompositeComponentAttributeDescriptor descriptor, final String prefix) {
    // The declaration serves as both scope and declaring element; getType below returns the
    // descriptor's type rather than the VOID passed here.
    super(descriptor.getDeclaration(), prefix + descriptor.getName(), PsiType.VOID, descriptor.getDeclaration(), "NESTED");

    myDescriptor = descriptor;
  }

  public boolean process(final ELExpression element, final ELElementProcessor eleProcessor) {
    final PsiElement declaration = myDescriptor.getDeclaration();
    // The nearest enclosing XmlTag of the declaration is searched for attribute subtags; if there
    // is none, nothing is offered and true is returned.
    final XmlTag ccImplementation = PsiTreeUtil.getParentOfType(declaration, XmlTag.class);
    if (ccImplementation != null) {
      final XmlTag[] attributeTags = ccImplementation.findSubTags(CompositeUtil.ATTRIBUTE_TAG_NAME, "http://java.sun.com/jsf/composite");
      for (final XmlTag tag : attributeTags) {
        final CompositeComponentAttributeDescriptor descriptor = new CompositeComponentAttributeDescriptor(tag);
        final CompositeInterfaceAttributeImplicitVariable var = new CompositeInterfaceAttributeImplicitVariable(descriptor, "");
        if (!eleProcessor.processVariable(var)) {
          return false;
        }
      }
    }

    return true;
  }

  @NotNull
  public SearchScope getUseScope() {
    // Uses the use scope of the declaring file; a null result raises IllegalStateException to keep
    // the NotNull contract.
    SearchScope scope = getDeclaration().getContainingFile().getUseScope();
    if (scope == null) {
      throw new IllegalStateException();
    }
    return scope;
  }


  @NotNull
  public PsiType getType() {
    // A descriptor that cannot determine a type makes this throw IllegalStateException instead of
    // returning null.
    final PsiType type = myDescriptor.getType();
    if (type == null) {
      throw new IllegalStateException();
    }
    return type;
  }
}
