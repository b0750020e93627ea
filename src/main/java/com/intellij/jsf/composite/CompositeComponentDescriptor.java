/*
 * Describes a tag that uses a composite component defined by one XML file. The tag name is the
 * namespace prefix plus the file name without its extension, so prefix "cc" and file "panel.xhtml"
 * give "cc:panel". Attribute descriptors are fetched from CompositeUtil for that file on every
 * call, plus a synthetic "id" descriptor that accepts any value. Any child tag and any namespace
 * is allowed, while validation, renaming and init do nothing.
 */
package com.intellij.jsf.composite;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiWritableMetaData;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementDescriptorAwareAboutChildren;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;
import com.intellij.xml.impl.schema.AnyXmlElementDescriptor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeComponentDescriptor implements XmlElementDescriptor, PsiWritableMetaData, Validator<XmlTag>, XmlElementDescriptorAwareAboutChildren {
  private XmlFile myFile;
  private String myNamespacePrefix;
  /**
   * "id" is always accepted, even when the component file declares no attribute by that name.
   */
  private String ID_ATTR_NAME = "id";

  public CompositeComponentDescriptor(@NotNull XmlFile file, @NotNull String namespacePrefix) {
    myFile = file;
    myNamespacePrefix = namespacePrefix;
  }

  public String getQualifiedName() {
    return getDefaultName();
  }

  public String getDefaultName() {
    final String fileName = FileUtil.getNameWithoutExtension(myFile.getName());
    return myNamespacePrefix + ":" + fileName;
  }

  public XmlElementDescriptor[] getElementsDescriptors(XmlTag childTag) {
    return new XmlElementDescriptor[0];
  }

  public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
    // Each child gets a new any-element descriptor, and its namespace descriptor is null because
    // getNSDescriptor returns null.
    return new AnyXmlElementDescriptor(this, getNSDescriptor());
  }

  public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable XmlTag xmlTag) {
    final Set<XmlAttributeDescriptor> set = new HashSet<XmlAttributeDescriptor>();
    final Set<CompositeComponentAttributeDescriptor> attributeDescriptors = CompositeUtil.getCompositeComponentXmlAttributeDescriptors(myFile);
    set.addAll(attributeDescriptors);
    // A new "id" descriptor object is created on each call and added next to the declared ones.
    set.add(createIdXmlAttributeDescriptor());
    return set.toArray(new XmlAttributeDescriptor[set.size()]);
  }

  public XmlAttributeDescriptor getAttributeDescriptor(@NonNls String attributeName, @Nullable XmlTag xmlTag) {
    // The name lookup checks "id" before the declared attributes, so a declared attribute named
    // "id" is never returned here; the XmlAttribute overload below checks declared attributes
    // first, so there it wins.
    if (ID_ATTR_NAME.equals(attributeName)) return createIdXmlAttributeDescriptor();
    final Set<CompositeComponentAttributeDescriptor> attributeDescriptors = CompositeUtil.getCompositeComponentXmlAttributeDescriptors(myFile);
    for (CompositeComponentAttributeDescriptor attributeDescriptor : attributeDescriptors) {
      // If two declared attributes share a name, the first one in the set's iteration order is
      // returned.
      if (attributeName.equals(attributeDescriptor.getName())) {
        return attributeDescriptor;
      }
    }
    // Returning null marks the attribute as unknown for this component.
    return null;
  }

  private AnyXmlAttributeDescriptor createIdXmlAttributeDescriptor() {
    return new AnyXmlAttributeDescriptor(ID_ATTR_NAME);
  }

  public XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attr) {
    final CompositeComponentAttributeDescriptor[] descriptors =
      ArrayUtil.toObjectArray(CompositeUtil.getCompositeComponentXmlAttributeDescriptors(myFile), CompositeComponentAttributeDescriptor.class);
    for (CompositeComponentAttributeDescriptor descriptor : descriptors) {
      if (attr.getName().equals(descriptor.getName())) {
        return descriptor;
      }
    }

    if (ID_ATTR_NAME.equals(attr.getName())) return createIdXmlAttributeDescriptor();

    return null;
  }

  public XmlNSDescriptor getNSDescriptor() {
    return null;
  }

  public XmlElementsGroup getTopGroup() {
    return null;
  }

  public int getContentType() {
    return 1;
  }

  public String getDefaultValue() {
    return null;
  }

  public PsiElement getDeclaration() {
    // The declaration is the component file itself; CompositeComponentQuickFixProvider relies on
    // this to reach the file's interface tag.
    return myFile;
  }

  public String getName(PsiElement context) {
    return getDefaultName();
  }

  public String getName() {
    return getDefaultName();
  }

  public void init(PsiElement element) {
    //nothing
  }

  public Object[] getDependences() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  public void validate(@NotNull XmlTag context, @NotNull ValidationHost host) {
  }

  public void setName(String name) throws IncorrectOperationException {
  }

  public boolean allowElementsFromNamespace(String namespace, XmlTag context) {
    return true;
  }
}
