// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.extensions.Extensions.
package com.intellij.openapi.extensions;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Extensions {
  private static final String[] CLASS_ATTRIBUTES = {"implementation", "implementationClass", "instance", "className", "class", "extenderClass"};
  private static Map<String, List<String>> ourClassNames;
  private static final Map<String, List<Object>> ourExtensions = new HashMap<String, List<Object>>();
  private static final Map<String, String> ourKeyedClassNames = new HashMap<String, String>();

  /** The extensions the descriptor registers for the point, in its order, as an array of the caller's element type (javac builds it for the varargs). */
  @SuppressWarnings("unchecked")
  public static <T> T[] getExtensions(ExtensionPointName<T> extensionPointName, T... none) {
    List<Object> extensions = extensions(extensionPointName.getName());
    T[] result = Arrays.copyOf(none, extensions.size());
    for (int i = 0; i < result.length; i++) result[i] = (T)extensions.get(i);
    return result;
  }

  /** For an area (a project): the stand-in host has no project-level extensions. */
  @SuppressWarnings("unchecked")
  public static <T> T[] getExtensions(ExtensionPointName<T> extensionPointName, Object area) { return (T[])new Object[0]; }

  /** The extensions registered for an extension point's full name (name space + "." + tag), created on the first request. */
  static synchronized List<Object> extensions(String name) {
    if (ourClassNames == null) {
      ourClassNames = new HashMap<String, List<String>>();
      // Reads only this classpath's plugin.xml and ignores order attributes, unlike the IDE, which
      // merges every plugin's descriptor and sorts by order.
      try (InputStream in = Extensions.class.getResourceAsStream("/META-INF/plugin.xml")) {
        if (in != null) {
          Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          for (Node group = root.getFirstChild(); group != null; group = group.getNextSibling()) {
            if (!(group instanceof Element) || !"extensions".equals(((Element)group).getTagName())) continue;
            String ns = ((Element)group).getAttribute("defaultExtensionNs");
            for (Node node = group.getFirstChild(); node != null; node = node.getNextSibling()) {
              if (node instanceof Element) register(ns.isEmpty() ? "" : ns + ".", (Element)node);
            }
          }
        }
      }
      catch (Exception e) {
        throw new IllegalStateException("cannot read META-INF/plugin.xml", e);
      }
    }
    List<Object> extensions = ourExtensions.get(name);
    if (extensions == null) {
      extensions = new ArrayList<Object>();
      for (String className : ourClassNames.getOrDefault(name, Collections.<String>emptyList())) {
        try {
          Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
          constructor.setAccessible(true);
          extensions.add(constructor.newInstance());
        }
        catch (NoSuchMethodException e) {
          // created by the container with the services it names (the launcher does that); not a plain extension
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("cannot create the extensions of " + name, e);
        }
      }
      ourExtensions.put(name, extensions);
    }
    return extensions;
  }

  /** The extension registered for the point under the key (its entry's key attribute); null if none is. */
  @SuppressWarnings("unchecked")
  public static <T> T findByKey(ExtensionPointName<T> extensionPointName, String key) {
    for (Object extension : extensions(extensionPointName.getName())) {
      if (extension.getClass().getName().equals(ourKeyedClassNames.get(extensionPointName.getName() + "/" + key))) return (T)extension;
    }
    return null;
  }

  private static void register(String prefix, Element element) {
    for (String attribute : CLASS_ATTRIBUTES) {
      if (element.hasAttribute(attribute)) {
        ourClassNames.computeIfAbsent(prefix + element.getTagName(), k -> new ArrayList<String>()).add(element.getAttribute(attribute).trim());
        if (element.hasAttribute("key")) ourKeyedClassNames.put(prefix + element.getTagName() + "/" + element.getAttribute("key"), element.getAttribute(attribute).trim());
        return;
      }
    }
  }
}
