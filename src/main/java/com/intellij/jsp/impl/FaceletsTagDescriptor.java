/*
 * Describes one Facelets tag from its declaration tag. init reads the tag's name and turns on
 * dynamic attributes. Attribute descriptors come from one of two sources. If the declaration has
 * component/component-type naming a class the project can resolve, each writable property with a
 * setter becomes an attribute. Otherwise each "attribute" child tag becomes a
 * Facelets20XmlAttributeDescriptor. getAttributesDescriptors serves these through the inherited
 * cache, and doCalculateAttributes builds them.
 */
package com.intellij.jsp.impl;

import com.intellij.javaee.ExternalResourceManagerImpl;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagExtraInfo;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class FaceletsTagDescriptor extends CustomTagDescriptorBaseImpl implements JspElementDescriptorEx {

  /**
   * The no-argument form leaves myTag and myName unset until init is called.
   */
  public FaceletsTagDescriptor() {
  }

  public FaceletsTagDescriptor(XmlTag tag) {
    init(tag);
  }

  @Nullable
  public TagExtraInfo getExtraInfo( @Nullable Module module) {
    return null;
  }

  @Nullable
  public XmlTag findVariableWithName(String name) {
    return null;
  }

  public XmlAttributeDescriptor[] getAttributesDescriptors(final XmlTag context){
    // The context tag is ignored, so every call, whatever the context, goes through the inherited
    // cache keyed by this descriptor.
    return myAttributeDescriptorsCache.get(this);
  }

  public PsiElement getDeclaration() {
    return (PsiElement)myTag;
  }

  @NonNls
  public String getName() {
    return myName;
  }

  public void init(PsiElement element) {
    myTag = (XmlTag)element;

    XmlTag nameTag = myTag.findFirstSubTag("tag-name");
    // A "tag-name" child that is present but blank gives "", not null, so the "name" fallback
    // below is taken only when "tag-name" is missing entirely.
    myName = (nameTag != null) ? nameTag.getValue().getTrimmedText():null;

    if (myName == null) {
      nameTag = myTag.findFirstSubTag("name");
      myName = (nameTag != null) ? nameTag.getValue().getTrimmedText():null;
    }
    // Set on every init, whatever the declaration contains.
    myDynamicAttributes = true;
  }

  public Object[] getDependences() {
    return new Object[]{myTag, ExternalResourceManagerImpl.getInstance()};
  }

  protected XmlAttributeDescriptor[] doCalculateAttributes() {
    List<XmlAttributeDescriptor> attributes = new ArrayList<>();
    final PsiClass componentClass = getComponentClass();

    if (componentClass != null) {
      final String[] properties = PropertyUtil.getWritableProperties(componentClass, true);

      // A property whose setter lookup returns null is skipped. For example, three writable
      // properties with one unmatched setter yield two descriptors.
      for (String property : properties) {
        final PsiMethod setter = PropertyUtil.findPropertySetter(componentClass, property, false, true);
        if (setter != null) {
          attributes.add(new FaceletsXmlAttributeDescriptor(setter));
        }
      }
    } else {
      // This branch runs only when no component class resolved. It gives one descriptor per
      // "attribute" child, in document order, and zero children yield an empty array.
      for (XmlTag subTag : myTag.findSubTags("attribute")) {
        attributes.add(new Facelets20XmlAttributeDescriptor(subTag));
      }
    }
    return attributes.toArray(new XmlAttributeDescriptor[attributes.size()]);
  }
  @Nullable
  protected PsiClass getComponentClass() {
    final XmlTag component = myTag.findFirstSubTag("component");
    if (component != null) {
      final XmlTag componentType = component.findFirstSubTag("component-type");
      if (componentType != null) {
        // The trimmed text is used as a fully qualified class name and searched in the project's
        // all-scope. Null comes back when the tag is missing or the class is not found.
        final String s = componentType.getValue().getTrimmedText();
        return JavaPsiFacade.getInstance(myTag.getProject()).findClass(s, GlobalSearchScope.allScope(componentType.getProject()));
      }
    }
    return null;
  }
}
