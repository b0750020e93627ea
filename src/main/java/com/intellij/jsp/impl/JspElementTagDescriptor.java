/*
 * Element descriptor for JSP element tags. It resolves a child in a non-JSP namespace through the
 * schema element named by the parent's "name" attribute. Content from any namespace is allowed.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.XmlElementDescriptorImpl;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;
import com.intellij.xml.util.XmlUtil;

public class JspElementTagDescriptor extends XmlElementDescriptorImpl {
  public JspElementTagDescriptor() {
  }

  public JspElementTagDescriptor(final XmlTag descriptorTag) {
    super(descriptorTag);
  }

  public XmlElementDescriptor getElementDescriptor(final XmlTag element, final XmlTag context) {
    // process jsp tags normally
    if ("http://java.sun.com/JSP/Page".equals(element.getNamespace())) {
      // Children in the JSP namespace are resolved by the ordinary schema rules.
      return super.getElementDescriptor(element, context);
    }
    XmlTag parent = element.getParentTag();
    // E.g. a parent with name="c:out" gives prefix "c", the namespace bound to it in the element's
    // scope, and local name "out". The matching element descriptor then resolves this child; a
    // missing name, a non-schema namespace descriptor or an unknown element gives null.
    String name = parent != null ? parent.getAttributeValue("name"):null;
    if (name != null) {
      String prefix = XmlUtil.findPrefixByQualifiedName(name);
      String namespace = element.getNamespaceByPrefix(prefix);
      XmlNSDescriptor nsDescriptor = element.getNSDescriptor(namespace,false);

      if (nsDescriptor instanceof XmlNSDescriptorImpl) {
        XmlElementDescriptor descriptor = ((XmlNSDescriptorImpl)nsDescriptor).getElementDescriptor(
          XmlUtil.findLocalNameByQualifiedName(name),namespace
        );
        if (descriptor != null) return descriptor.getElementDescriptor(element, context);
      }
    }

    return null;
  }

  public boolean allowElementsFromNamespace(String namespace, XmlTag context) {
    // Always true, so children from any namespace are accepted inside these tags.
    return true;
  }
}
