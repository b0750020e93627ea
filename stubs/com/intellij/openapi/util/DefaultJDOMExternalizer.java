// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.DefaultJDOMExternalizer.
package com.intellij.openapi.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.jdom.Element;

/**
 * Writes an object's public fields (strings, numbers, booleans) as &lt;option name value/&gt; and
 * reads them back.
 */
public class DefaultJDOMExternalizer {
  public static void writeExternal(Object data, Element parentNode) throws WriteExternalException {
    try {
      for (Field field : data.getClass().getFields()) {
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        final Object value = field.get(data);
        final Element option = new Element("option");
        option.setAttribute("name", field.getName());
        if (value != null) option.setAttribute("value", String.valueOf(value));
        parentNode.addContent(option);
      }
    }
    catch (IllegalAccessException e) {
      throw new WriteExternalException(e.getMessage());
    }
  }

  public static void readExternal(Object data, Element parentNode) throws InvalidDataException {
    try {
      for (Object child : parentNode.getChildren("option")) {
        final Element option = (Element)child;
        final String name = option.getAttributeValue("name");
        final String value = option.getAttributeValue("value");
        final Field field;
        try {
          field = data.getClass().getField(name);
        }
        catch (NoSuchFieldException e) {
          continue;
        }
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        // Only String, int, long and boolean fields are read back here; the IDE's externalizer
        // handles more types, such as float and double.
        final Class<?> type = field.getType();
        if (type == String.class) field.set(data, value);
        else if (value == null) continue;
        else if (type == int.class) field.setInt(data, Integer.parseInt(value));
        else if (type == long.class) field.setLong(data, Long.parseLong(value));
        else if (type == boolean.class) field.setBoolean(data, Boolean.parseBoolean(value));
      }
    }
    catch (IllegalAccessException | NumberFormatException e) {
      throw new InvalidDataException(e);
    }
  }
}
