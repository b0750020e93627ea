// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomUIFactory.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;

public abstract class DomUIFactory {
  private static final DomUIFactory ourInstance = new DomUIFactory() {
  };

  public static DomUIFactory getDomUIFactory() {
    return ourInstance;
  }

  private final java.util.Map<Class, com.intellij.util.Function<DomWrapper<String>, BaseControl>> myCustomControlCreators = new java.util.HashMap<>();

  public void registerCustomControl(Class aClass, com.intellij.util.Function<DomWrapper<String>, BaseControl> creator) {
    myCustomControlCreators.put(aClass, creator);
  }

  /** The stand-in host shows no error panel: the caption comes back as it is. */
  public CaptionComponent addErrorPanel(CaptionComponent captionComponent, DomElement... elements) {
    return captionComponent;
  }

  /** A text field showing the wrapper's value: reset reads it, commit writes it back. */
  public static DomUIControl createTextControl(final DomWrapper<String> wrapper) {
    return new DomUIControl() {
      private javax.swing.JTextField myField = new javax.swing.JTextField();

      public DomElement getDomElement() {
        return wrapper.getWrappedElement();
      }

      public void bind(javax.swing.JComponent component) {
        if (component instanceof javax.swing.JTextField) myField = (javax.swing.JTextField)component;
      }

      public void addDependency(DomUIControl control) {
      }

      public javax.swing.JComponent getComponent() {
        return myField;
      }

      public void commit() {
        wrapper.setValue(myField.getText());
      }

      public void reset() {
        final String value = wrapper.getValue();
        myField.setText(value == null ? "" : value);
      }

      public void dispose() {
      }
    };
  }
  /** The stand-in host highlights nothing in the background. */
  public com.intellij.codeHighlighting.BackgroundEditorHighlighter createDomHighlighter(com.intellij.openapi.project.Project project, PerspectiveFileEditor editor, DomElement element) {
    return null;
  }
}
