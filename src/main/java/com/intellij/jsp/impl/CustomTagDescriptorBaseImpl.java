/*
 * Describes a custom JSP tag declared in a tag library descriptor (TLD): it supplies the
 * descriptors for the tag's attributes and child elements, and the tag's name with the prefix that
 * the current file binds to the library. Subclasses build the attribute descriptors in
 * doCalculateAttributes. The shared myAttributeDescriptorsCache stores each instance's result in
 * its own myAttributeDescriptors field. The namespace descriptor is read lazily from the metadata
 * of the document holding myTag, and both getName(context) and getElementsDescriptors rely on it.
 * As a validator, it reports attribute names that are given both as XML attributes and as
 * jsp:attribute sub-tags, or more than once among those sub-tags.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.jsp.JspBundle;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.util.SimpleFieldCache;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;
import com.intellij.xml.impl.schema.AnyXmlElementDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.tagext.TagAttributeInfo;
import javax.servlet.jsp.tagext.TagVariableInfo;

import org.jetbrains.annotations.NotNull;

public abstract class CustomTagDescriptorBaseImpl implements CustomTagDescriptorBase, Validator<XmlTag> {
  protected boolean myEmpty;
  protected XmlTag myTag;
  protected String myName;

  /**
   * One static cache serves every instance. compute builds the array, while getValue and putValue
   * tie the cached value to the given instance's myAttributeDescriptors field.
   */
  protected static final SimpleFieldCache<XmlAttributeDescriptor[], CustomTagDescriptorBaseImpl> myAttributeDescriptorsCache =
    new SimpleFieldCache<XmlAttributeDescriptor[], CustomTagDescriptorBaseImpl>() {
      protected final XmlAttributeDescriptor[] compute(CustomTagDescriptorBaseImpl t) {
        return t.doCalculateAttributes();
      }

      protected final XmlAttributeDescriptor[] getValue(CustomTagDescriptorBaseImpl t) {
        return t.myAttributeDescriptors;
      }

      protected final void putValue(XmlAttributeDescriptor[] value, CustomTagDescriptorBaseImpl t) {
        t.myAttributeDescriptors = value;
      }
    };

  /**
   * Volatile, so an array stored by one thread through the cache is seen by other threads that
   * read the field.
   */
  protected volatile XmlAttributeDescriptor[] myAttributeDescriptors;

  /**
   * Builds the full attribute list for this tag. Other code reaches it through
   * myAttributeDescriptorsCache rather than calling it directly.
   */
  protected abstract XmlAttributeDescriptor[] doCalculateAttributes();

  protected TldDescriptor myNsDescriptor;
  protected boolean myDynamicAttributes;
  protected List<TagVariableInfo> myTLDVars = new ArrayList<TagVariableInfo>();
  protected List<TagAttributeInfo> myTLDAttributes = new ArrayList<TagAttributeInfo>();

  /**
   * A tag marked empty accepts no children, so it returns null. Otherwise any child is accepted
   * through an AnyXmlElementDescriptor bound to this tag's namespace descriptor.
   */
  public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
    if (myEmpty) return null;
    return new AnyXmlElementDescriptor(this, getNSDescriptor());
  }

  public String getQualifiedName() {
    return getName();
  }

  public String getDefaultName() {
    return getName();
  }

  public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) {
    return getNSDescriptor().getRootElementsDescriptors(PsiTreeUtil.getParentOfType(context, XmlDocument.class));
  }

  public XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
    return getAttributeDescriptor(attribute.getName(), attribute.getParent());
  }

  public int getContentType() {
    if (myEmpty) return 0;
    return 3;
  }

  public String getDefaultValue() {
    return null;
  }

  public XmlElementsGroup getTopGroup() {
    return null;
  }

  /**
   * Matches names exactly against getAttributesDescriptors(context). An unknown name still gets a
   * fresh AnyXmlAttributeDescriptor when the tag allows dynamic attributes, and null otherwise. A
   * null name returns null at once.
   */
  public XmlAttributeDescriptor getAttributeDescriptor(String attrName, XmlTag context) {
    if (attrName == null) return null;

    for (XmlAttributeDescriptor attributesDescriptor : getAttributesDescriptors(context)) {
      if (attrName.equals(attributesDescriptor.getName())) return attributesDescriptor;
    }

    if (myDynamicAttributes) return new AnyXmlAttributeDescriptor(attrName);
    return null;
  }

  /**
   * Puts in front of the plain name the prefix that the using file binds to this TLD. For files
   * whose base language is JSP, the prefix is looked up on the root tag of the JSP document.
   * Otherwise it is looked up on the nearest enclosing tag, which may be context itself, since the
   * lookup is not strict.
   */
  public String getName(PsiElement context) {
    String name = getName();

    if (context instanceof XmlElement) {
      XmlTag tag;

      if (context.getContainingFile().getViewProvider().getBaseLanguage() == StdLanguages.JSP) {
        tag = JspPsiUtil.getJspFile(context.getContainingFile()).getDocument().getRootTag();
      }
      else {
        tag = PsiTreeUtil.getParentOfType(context, XmlTag.class, false);
      }

      if (tag != null) {
        final TldDescriptor tldDescriptor = (TldDescriptor)getNSDescriptor();
        final String uri = tldDescriptor.getUri();
        // First tries the prefix bound directly to the TLD's uri. The branches below run only when
        // that gives null or an empty prefix.
        String namespacePrefix = tag.getPrefixByNamespace(uri);

        if (namespacePrefix == null || namespacePrefix.length() == 0) {
          // With no uri, the TLD is matched by identity of its declaration file: first against the
          // tag's own namespace, then against each known namespace that is non-empty and is not
          // the JSP page namespace. The first match wins.
          if (uri == null) {
            XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(tag.getNamespace(), true);
            if (nsDescriptor != null && nsDescriptor.getDescriptorFile() == tldDescriptor.getDeclarationFile()) {
              namespacePrefix = tag.getNamespacePrefix();
            }
            else {
              for (String s : tag.knownNamespaces()) {
                if (s.length() > 0 && !"http://java.sun.com/JSP/Page".equals(s)) {
                  nsDescriptor = tag.getNSDescriptor(s, true);

                  if (nsDescriptor != null && nsDescriptor.getDescriptorFile() == tldDescriptor.getDeclarationFile()) {
                    namespacePrefix = tag.getPrefixByNamespace(s);
                    break;
                  }
                }
              }
            }
          }
          else if (uri.startsWith("urn:jsptagdir:")) {
            // Tag-directory URIs are looked up by the part after the scheme, so
            // "urn:jsptagdir:/WEB-INF/tags" searches for a prefix bound to "/WEB-INF/tags".
            namespacePrefix = tag.getPrefixByNamespace(uri.substring("urn:jsptagdir:".length()));
          }
          else {
            // Scans the known namespaces for one whose descriptor file is this TLD's declaration
            // file. It stops only at a non-empty prefix, so an empty binding does not end the
            // search.
            for (String s : tag.knownNamespaces()) {
              if (s.length() > 0 && !"http://java.sun.com/JSP/Page".equals(s)) {
                final XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(s, true);
                if (nsDescriptor != null && nsDescriptor.getDescriptorFile() == tldDescriptor.getDeclarationFile()) {
                  namespacePrefix = tag.getPrefixByNamespace(s);

                  if (namespacePrefix != null && namespacePrefix.length() > 0) {
                    break;
                  }
                }
              }
            }
          }
        }

        // Swaps any existing prefix. For example, name "c:out" with prefix "x" gives "x:out". When
        // no prefix is found, the name is returned unchanged.
        if (namespacePrefix != null && namespacePrefix.length() > 0 && name != null) {
          name = namespacePrefix + ':' + XmlUtil.findLocalNameByQualifiedName(name);
        }
      }
    }

    return name;
  }

  /**
   * Cached after the first success. When myTag is not in an XML file, it returns null without
   * caching, so the next call tries again.
   */
  public XmlNSDescriptor getNSDescriptor() {
    if (myNsDescriptor == null) {
      final PsiFile file = myTag.getContainingFile();

      if (!(file instanceof XmlFile)) {
        return null;
      }

      final XmlDocument document = ((XmlFile)file).getDocument();
      myNsDescriptor = (TldDescriptor)document.getMetaData();
    }
    return myNsDescriptor;
  }

  public void setName(final String s) throws IncorrectOperationException {
    // Drops any prefix, so "c:out" becomes "out". With no colon, indexOf gives -1 and the whole
    // string is kept. The new name is written into the declaration's "name" sub-tag.
    String newName = s.substring(s.indexOf(':') + 1);
    myName = null;
    CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.setValue((XmlTag)getDeclaration(),"name", newName);
  }

  /**
   * Returns the first sub-tag whose "name-given" value equals name, read through accessor, or null
   * when none matches. name must not be null.
   */
  protected XmlTag findVariableWithName(XmlTag[] sub, String name, CustomTagSupportUtil.ValueAccessor accessor) {
    for (XmlTag t : sub) {
      if (name.equals(accessor.getValue(t, "name-given"))) return t;
    }

    return null;
  }

  /**
   * A required attribute counts as present when a jsp:attribute sub-tag in the JSP page namespace
   * has a matching "name" attribute.
   */
  public boolean isRequiredAttributeImplicitlyPresent(final XmlTag tag, final String attributeName) {
    XmlTag[] subTags = tag.findSubTags("attribute", "http://java.sun.com/JSP/Page");

    for(int i = 0; i < subTags.length; ++i){
      String attributeValue = subTags[i].getAttributeValue("name");

      if(attributeValue != null && attributeName.equals(attributeValue)){
        return true;
      }
    }

    return false;
  }

  public void validate(@NotNull final XmlTag tag, @NotNull final ValidationHost host) {
    XmlTag[] subTags = tag.findSubTags("attribute", "http://java.sun.com/JSP/Page");

    if (subTags.length > 0){
      // check for duplication with attributes
      XmlAttribute[] attributes = tag.getAttributes();
      // Maps each attribute name to the element that declared it first. A null value means its
      // duplication has already been reported.
      HashMap<String,PsiElement> presentAttrs = new HashMap<String,PsiElement>(subTags.length + attributes.length);

      for(int i = 0; i < attributes.length; i++){
        XmlAttribute attribute = attributes[i];
        presentAttrs.put(attribute.getName(), attribute);
      }

      for(int i = 0; i < subTags.length; ++i){
        XmlTag subTag = subTags[i];
        String attributeValue = subTag.getAttributeValue("name");

        // Example: the tag has value="1" and also a jsp:attribute named "value". The sub-tag
        // reports both itself and the XML attribute, and the entry becomes null. A third
        // occurrence then reports only itself.
        if(presentAttrs.containsKey(attributeValue)){
          PsiElement anotherDeclaration = presentAttrs.get(attributeValue);
          if (anotherDeclaration != null) {
            // mark declaration of duplicated attribute only once
            presentAttrs.put(attributeValue, null);
          }
          if (anotherDeclaration != null) host.addMessage(
            anotherDeclaration,
            JspBundle.message("duplicate.attribute.error.message", attributeValue),
            1
          );

          host.addMessage(
            subTag,
            JspBundle.message("duplicate.attribute.error.message", attributeValue),
            1
          );
        } else {
          // The first sub-tag for a name becomes the entry, so a later sub-tag with the same name
          // reports both.
          presentAttrs.put(attributeValue, subTag);
        }
      }
    }
  }

  public void resetClassloaderState() {
  }
}
