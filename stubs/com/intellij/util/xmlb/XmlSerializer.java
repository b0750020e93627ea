// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.XmlSerializer.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Writes beans to XML and back: public fields as &lt;option name value/&gt;; bean properties by
 * their annotations (@Attribute as attributes, @Tag elements, collections of @Tag-ged item types
 * inline) or else as options. With SkipDefaultValuesSerializationFilters, values equal to those of
 * a new bean are left out.
 */
public class XmlSerializer {
  public static Element serialize(Object bean, SkipDefaultValuesSerializationFilters filter) {
    final Element element = new Element(tagName(bean.getClass()));
    serializeInto(bean, element, filter);
    return element;
  }

  public static void serializeInto(Object bean, Element element, SkipDefaultValuesSerializationFilters filter) {
    final Object defaults = filter != null ? newInstance(bean.getClass()) : null;
    try {
      for (Field field : bean.getClass().getFields()) {
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        final Object value = field.get(bean);
        if (defaults != null && equal(value, field.get(defaults))) continue;
        element.addContent(option(field.getName(), value));
      }
      // No property is skipped for @Transient here (the stub's annotation is not even kept at run
      // time), whereas the IDE leaves such properties out.
      for (Method getter : getters(bean.getClass())) {
        final Object value = getter.invoke(bean);
        if (defaults != null && !(value instanceof List) && equal(value, getter.invoke(defaults))) continue;
        if (value == null) continue;
        final Attribute attribute = getter.getAnnotation(Attribute.class);
        final Tag tag = getter.getAnnotation(Tag.class);
        final AbstractCollection collection = getter.getAnnotation(AbstractCollection.class);
        if (attribute != null) {
          // An @Attribute with no value gives an empty attribute name here; the IDE uses the
          // property name instead.
          element.setAttribute(attribute.value(), String.valueOf(value));
        }
        else if (value instanceof Element) {
          final Element copy = (Element)((Element)value).clone();
          copy.setName(tag != null ? tag.value() : propertyName(getter));
          element.addContent(copy);
        }
        else if (collection != null && value instanceof List) {
          for (Object item : (List<?>)value) {
            element.addContent(serialize(item, filter));
          }
        }
        else {
          // Any other value, a nested bean included, is written as its String.valueOf text; the
          // IDE writes a nested bean as child elements.
          element.addContent(option(propertyName(getter), value));
        }
      }
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  public static void deserializeInto(Object bean, Element element) {
    try {
      for (Field field : bean.getClass().getFields()) {
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        final String value = optionValue(element, field.getName());
        if (value != null) {
          field.set(bean, convert(value, field.getType()));
        }
      }
      for (Method getter : getters(bean.getClass())) {
        final Method setter = setter(bean.getClass(), getter);
        final Attribute attribute = getter.getAnnotation(Attribute.class);
        final Tag tag = getter.getAnnotation(Tag.class);
        final AbstractCollection collection = getter.getAnnotation(AbstractCollection.class);
        if (attribute != null) {
          final String value = element.getAttributeValue(attribute.value());
          if (value != null) setter.invoke(bean, convert(value, getter.getReturnType()));
        }
        else if (getter.getReturnType() == Element.class) {
          final Element child = element.getChild(tag != null ? tag.value() : propertyName(getter));
          if (child != null) setter.invoke(bean, (Element)child.clone());
        }
        else if (collection != null) {
          final List<Object> items = new ArrayList<Object>();
          for (Object child : element.getChildren()) {
            for (Class<?> type : collection.elementTypes()) {
              if (tagName(type).equals(((Element)child).getName())) {
                items.add(deserialize((Element)child, type));
              }
            }
          }
          setter.invoke(bean, items);
        }
        else {
          final String value = optionValue(element, propertyName(getter));
          if (value != null) setter.invoke(bean, convert(value, getter.getReturnType()));
        }
      }
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  public static <T> T deserialize(Element element, Class<T> beanClass) {
    final T bean = newInstance(beanClass);
    deserializeInto(bean, element);
    return bean;
  }

  private static String tagName(Class<?> beanClass) {
    for (Class<?> c = beanClass; c != null; c = c.getSuperclass()) {
      final Tag tag = c.getAnnotation(Tag.class);
      if (tag != null) return tag.value();
    }
    return beanClass.getSimpleName();
  }

  /**
   * The public getters that have a public setter.
   */
  private static List<Method> getters(Class<?> beanClass) {
    final List<Method> result = new ArrayList<Method>();
    for (Method method : beanClass.getMethods()) {
      if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0 || method.getDeclaringClass() == Object.class) continue;
      if ((method.getName().startsWith("get") || method.getName().startsWith("is")) && setter(beanClass, method) != null) {
        result.add(method);
      }
    }
    return result;
  }

  private static Method setter(Class<?> beanClass, Method getter) {
    final String name = "set" + getter.getName().substring(getter.getName().startsWith("is") ? 2 : 3);
    try {
      return beanClass.getMethod(name, getter.getReturnType());
    }
    catch (NoSuchMethodException e) {
      return null;
    }
  }

  private static String propertyName(Method getter) {
    final String name = getter.getName().substring(getter.getName().startsWith("is") ? 2 : 3);
    return Character.toLowerCase(name.charAt(0)) + name.substring(1);
  }

  private static Element option(String name, Object value) {
    final Element option = new Element("option");
    option.setAttribute("name", name);
    if (value != null) option.setAttribute("value", String.valueOf(value));
    return option;
  }

  private static String optionValue(Element element, String name) {
    for (Object child : element.getChildren("option")) {
      if (name.equals(((Element)child).getAttributeValue("name"))) {
        return ((Element)child).getAttributeValue("value");
      }
    }
    return null;
  }

  /**
   * Only int, long, boolean and their boxes convert; other types such as double or enums stay
   * strings and the setter call fails, unlike the IDE, which converts them.
   */
  private static Object convert(String value, Class<?> type) {
    if (type == int.class || type == Integer.class) return Integer.valueOf(value);
    if (type == long.class || type == Long.class) return Long.valueOf(value);
    if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(value);
    return value;
  }

  private static boolean equal(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  private static <T> T newInstance(Class<T> beanClass) {
    try {
      final java.lang.reflect.Constructor<T> constructor = beanClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
