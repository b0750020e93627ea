// Stand-in for the host IDE (not rebuilt): com.intellij.ide.impl.convert.JDomConvertingUtil.
package com.intellij.ide.impl.convert;

public class JDomConvertingUtil {
  /**
   * This stub leaves the element unchanged, unlike the host IDE's version, which removes the
   * duplicated option children.
   */
  public static void removeDuplicatedOptions(org.jdom.Element p0) { }
    /** The value attribute of the child <option name="optionName" .../>, or null. */
    public static String getOptionValue(org.jdom.Element element, String optionName) {
      org.jdom.Element option = findChild(element, createOptionElementFilter(optionName));
      return option == null ? null : option.getAttributeValue("value");
    }
    public static com.intellij.openapi.util.Condition<org.jdom.Element> createOptionElementFilter(final String optionName) {
      return new com.intellij.openapi.util.Condition<org.jdom.Element>() {
        public boolean value(org.jdom.Element element) {
          return "option".equals(element.getName()) && optionName.equals(element.getAttributeValue("name"));
        }
      };
    }
    public static org.jdom.Element createOptionElement(String name, String value) {
      org.jdom.Element element = new org.jdom.Element("option");
      element.setAttribute("name", name);
      element.setAttribute("value", value);
      return element;
    }
    public static org.jdom.Element findChild(org.jdom.Element parent, com.intellij.openapi.util.Condition<org.jdom.Element> filter) {
      for (Object child : parent.getChildren()) {
        if (filter.value((org.jdom.Element)child)) return (org.jdom.Element)child;
      }
      return null;
    }
    public static void removeChildren(org.jdom.Element parent, com.intellij.openapi.util.Condition<org.jdom.Element> filter) {
      for (Object child : new java.util.ArrayList<Object>(parent.getChildren())) {
        if (filter.value((org.jdom.Element)child)) parent.removeContent((org.jdom.Element)child);
      }
    }
    /** Copies every attribute of from onto to. */
    public static void copyAttributes(org.jdom.Element from, org.jdom.Element to) {
      for (Object attribute : from.getAttributes()) {
        to.setAttribute((org.jdom.Attribute)((org.jdom.Attribute)attribute).clone());
      }
    }
    /** Adds a copy of every child element of from to to. */
    public static void copyChildren(org.jdom.Element from, org.jdom.Element to) {
      for (Object child : from.getChildren()) {
        to.addContent((org.jdom.Element)((org.jdom.Element)child).clone());
      }
    }
}
