/*
 * Validates an attribute directive after the base file-subtype checks: when fragment is "true",
 * any type or rtexprvalue attribute is reported as an error on that attribute itself.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.jsp.JspBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;

public class JspAttributeDirectiveDescriptor extends FileSubtypeSpecificElementDescriptor {

  JspAttributeDirectiveDescriptor(final boolean _specificOnlyToTagAndTagxFile, final boolean _specificOnlyToJspAndJspxFile, final boolean _specificOnlyToXmlSyntax, final PsiElement decl) {
    super(_specificOnlyToTagAndTagxFile, _specificOnlyToJspAndJspxFile, _specificOnlyToXmlSyntax, decl);
  }

  public void validate(@NotNull XmlTag context, @NotNull Validator.ValidationHost host) {
    // The base checks run first, so their messages are reported alongside the fragment checks
    // below.
    super.validate(context, host);

    String fragmentValue = context.getAttributeValue("fragment");
    // Only the exact value "true" triggers the checks; a missing fragment or "TRUE" skips them.
    // Each offending attribute is reported separately, so both can be flagged.
    if ("true".equals(fragmentValue)) {
      XmlAttribute typeAttribute = context.getAttribute("type", null);

      if (typeAttribute != null) {
        host.addMessage(typeAttribute, JspBundle.message("fragment.attribute.should.not.have.type.attribute.error.message"), Validator.ValidationHost.ERROR);
      }

      XmlAttribute rtexprvalueAttribute = context.getAttribute("rtexprvalue", null);

      if (rtexprvalueAttribute != null) {
        host.addMessage(rtexprvalueAttribute, JspBundle.message("fragment.attribute.should.not.have.rtexprvalue.attribute.error.message"), Validator.ValidationHost.ERROR);
      }
    }
  }
}
