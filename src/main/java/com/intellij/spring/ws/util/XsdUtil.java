package com.intellij.spring.ws.util;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads element declarations from an XML schema: the top-level elements of a target namespace and
 * the child elements of an element, following its complex type (inline or named in the same schema).
 */
public class XsdUtil {
  private static final String ELEMENT = "element";
  private static final String COMPLEX_TYPE = "complexType";

  private XsdUtil() {
  }

  /**
   * An element declaration of a schema.
   */
  public static class XsdElement {
    private final String myName;
    private final XmlTag myDeclaration;

    public XsdElement(@NotNull String name, @NotNull XmlTag declaration) {
      myName = name;
      myDeclaration = declaration;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @NotNull
    public XmlTag getDeclaration() {
      return myDeclaration;
    }
  }

  /**
   * @return the top-level elements of the schema by name, empty when its target namespace is not namespace
   */
  @NotNull
  public static Map<String, XsdElement> getChildrenElements(@NotNull XmlFile xsdFile, @NotNull String namespace) {
    final Map<String, XsdElement> result = new LinkedHashMap<String, XsdElement>();
    final XmlTag root = getRootTag(xsdFile);
    if (root == null || !namespace.equals(root.getAttributeValue("targetNamespace"))) return result;
    for (XmlTag tag : root.getSubTags()) {
      addElement(tag, result);
    }
    return result;
  }

  /**
   * @return the elements declared inside the element declaration, through its complex type
   */
  @NotNull
  public static Map<String, XsdElement> getChildrenElements(@NotNull XmlTag elementDeclaration, @NotNull String namespace) {
    final Map<String, XsdElement> result = new LinkedHashMap<String, XsdElement>();
    XmlTag complexType = findSubTag(elementDeclaration, COMPLEX_TYPE);
    if (complexType == null) {
      complexType = findNamedComplexType(elementDeclaration, elementDeclaration.getAttributeValue("type"));
    }
    if (complexType != null) collectElements(complexType, result);
    return result;
  }

  @Nullable
  public static XsdElement findXsdElement(@NotNull XmlFile xsdFile, @NotNull String namespace, @NotNull String localPart) {
    return getChildrenElements(xsdFile, namespace).get(localPart);
  }

  // walks sequence, all and choice groups down to the element declarations
  private static void collectElements(XmlTag container, Map<String, XsdElement> result) {
    for (XmlTag tag : container.getSubTags()) {
      if (ELEMENT.equals(tag.getLocalName())) {
        addElement(tag, result);
      }
      else if (!COMPLEX_TYPE.equals(tag.getLocalName())) {
        collectElements(tag, result);
      }
    }
  }

  private static void addElement(XmlTag tag, Map<String, XsdElement> result) {
    if (!ELEMENT.equals(tag.getLocalName())) return;
    final String name = tag.getAttributeValue("name");
    if (name != null && !result.containsKey(name)) result.put(name, new XsdElement(name, tag));
  }

  @Nullable
  private static XmlTag findSubTag(XmlTag tag, String localName) {
    for (XmlTag subTag : tag.getSubTags()) {
      if (localName.equals(subTag.getLocalName())) return subTag;
    }
    return null;
  }

  @Nullable
  private static XmlTag findNamedComplexType(XmlTag context, @Nullable String typeName) {
    if (typeName == null) return null;
    final String localName = typeName.substring(typeName.indexOf(':') + 1);
    XmlTag root = context;
    while (root.getParentTag() != null) root = root.getParentTag();
    for (XmlTag tag : root.getSubTags()) {
      if (COMPLEX_TYPE.equals(tag.getLocalName()) && localName.equals(tag.getAttributeValue("name"))) return tag;
    }
    return null;
  }

  @Nullable
  private static XmlTag getRootTag(XmlFile file) {
    final XmlDocument document = file.getDocument();
    return document == null ? null : document.getRootTag();
  }
}
