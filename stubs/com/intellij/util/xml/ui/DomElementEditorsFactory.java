// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomElementEditorsFactory.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.ui.editors.BasicDomElementEditor;
import com.intellij.util.xml.ui.editors.DomElementEditor;

import java.util.LinkedHashMap;
import java.util.Map;

/** The editor class registered for each DOM interface; an element gets the editor of the first interface it has. */
public class DomElementEditorsFactory {
  private static final DomElementEditorsFactory ourInstance = new DomElementEditorsFactory();
  private final Map<Class<?>, Class<?>> myEditors = new LinkedHashMap<Class<?>, Class<?>>();

  public static DomElementEditorsFactory getDomElementEditorsFactory() {
    return ourInstance;
  }

  public void registerEditor(Class<?> domElementClass, Class<?> editorClass) {
    myEditors.put(domElementClass, editorClass);
  }

  public DomElementEditor getEditor(Class<?> domElementClass) {
    for (Map.Entry<Class<?>, Class<?>> entry : myEditors.entrySet()) {
      if (entry.getKey().isAssignableFrom(domElementClass)) {
        try {
          return (DomElementEditor)entry.getValue().getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return new BasicDomElementEditor() {
    };
  }
}
