/*
 * Turns TLD declaration tags into javax.servlet.jsp.tagext TagAttributeInfo and TagVariableInfo
 * objects, appending them to lists the caller owns. ValueAccessor hides whether a property is read
 * from a child tag's trimmed text or from an XML attribute, so the same parsing serves both
 * declaration styles. The constants hold the literal TLD values that the parsing compares against.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import javax.servlet.jsp.tagext.TagAttributeInfo;
import javax.servlet.jsp.tagext.TagVariableInfo;
import javax.servlet.jsp.tagext.VariableInfo;

import org.jetbrains.annotations.NonNls;

public class CustomTagSupportUtil {
  @NonNls
  public static final String TRUE = "true";
  @NonNls
  public static final String YES = "yes";
  @NonNls
  public static final String AT_BEGIN_SCOPE_VALUE = "AT_BEGIN";
  @NonNls
  public static final String AT_END_SCOPE_VALUE = "AT_END";

  /**
   * Appends one TagAttributeInfo per tag, in array order, and keeps whatever the list already
   * held. A missing "required" or "rtexprvalue" counts as false, and name or type may be null.
   */
  static void configureAttributes(List<TagAttributeInfo> TLDAttributes, XmlTag[] attributes, ValueAccessor accessor) {
    for (int i = 0; i < attributes.length; i++) {
      String name = accessor.getValue(attributes[i], "name");
      String required = accessor.getValue(attributes[i], "required");
      String rtEx = accessor.getValue(attributes[i], "rtexprvalue");
      String type = accessor.getValue(attributes[i], "type");

      TLDAttributes.add(
        new TagAttributeInfo(
          name,
          isTrue(required),
          type,
          isTrue(rtEx)
        )
      );
    }
  }

  /**
   * Only the exact lowercase "true" or "yes" counts. "TRUE", " yes" and null all give false.
   */
  static boolean isTrue(String required) {
    return required != null && (TRUE.equals(required) || YES.equals(required));
  }

  static void configureVariables(List<TagVariableInfo> TLDVars, XmlTag[] vars, ValueAccessor accessor) {
    for (int i = 0; i < vars.length; i++) {
      XmlTag var = vars[i];
      String nameGiven = accessor.getValue(var, "name-given");
      String variableClass = accessor.getValue(var, "variable-class");
      String declare = accessor.getValue(var, "declare");
      String scope = accessor.getValue(var, "scope");
      String nameFromAttribute = accessor.getValue(var, "name-from-attribute");
      String className = "java.lang.Object";

      // A missing or empty "variable-class" falls back to java.lang.Object.
      if (variableClass != null && !variableClass.equals("")) {
        className = variableClass;
      }
      // Scope defaults to NESTED. Any value other than exactly "AT_BEGIN" or "AT_END", including
      // lowercase forms, stays NESTED.
      int scopeInt = VariableInfo.NESTED;

      if (scope != null) {
        if (AT_BEGIN_SCOPE_VALUE.equals(scope)) {
          scopeInt = VariableInfo.AT_BEGIN;
        }
        else if (AT_END_SCOPE_VALUE.equals(scope)) {
          scopeInt = VariableInfo.AT_END;
        }
      }

      // An absent "declare" means true, while a present one must be "true" or "yes"; for example,
      // "false" gives false.
      TLDVars.add(
        new TagVariableInfo(
          nameGiven,
          nameFromAttribute,
          className,
          declare == null || isTrue(declare),
          scopeInt
        )
      );
    }
  }

  public interface ValueAccessor {

      String getValue(XmlTag tag, @NonNls String name);

    void setValue(XmlTag tag, @NonNls String name, String value) throws IncorrectOperationException;

    /**
     * Reads the trimmed text of the first child with the given name, or null if there is none.
     * setValue does nothing when that child is missing.
     */
    ValueAccessor SUB_TAG_ACCESSOR = new ValueAccessor () {
      public String getValue(XmlTag tag, String name) {
        XmlTag firstSubTag = tag.findFirstSubTag(name);
        return firstSubTag != null ? firstSubTag.getValue().getTrimmedText():null;
      }

      public void setValue(XmlTag tag, String name, String value) {
        XmlTag firstSubTag = tag.findFirstSubTag(name);
        if(firstSubTag != null) {
          firstSubTag.getValue().setText(value);
        }
      }
    };

    /**
     * Reads and writes an attribute of the tag itself.
     */
    ValueAccessor ATTRIBUTE_ACCESSOR = new ValueAccessor () {
      public String getValue(XmlTag tag, String name) {
        return tag.getAttributeValue(name);
      }

      public void setValue(XmlTag tag, String name, String value) throws IncorrectOperationException {
         tag.setAttribute(name,value);
      }
    };
  }
}
