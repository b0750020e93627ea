// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.BasicDomElementComponent.
package com.intellij.util.xml.ui;

import com.intellij.openapi.project.Project;
import com.intellij.util.xml.DomElement;

import javax.swing.JComponent;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/**
 * A form over a DOM element. The host binds the form's fields to the element's children by name
 * (bindProperties); the stand-in host binds only the controls handed to doBind.
 */
public abstract class BasicDomElementComponent<T extends DomElement> extends AbstractDomElementComponent<T> {
  private final Map<JComponent, DomUIControl> myBoundComponents = new HashMap<JComponent, DomUIControl>();

  public BasicDomElementComponent(T domElement) {
    super(domElement);
  }

  protected void bindProperties() {
    bindProperties(getDomElement());
  }

  protected void bindProperties(DomElement domElement) {
  }

  protected void doBind(DomUIControl control, JComponent component) {
    myBoundComponents.put(component, control);
    control.bind(component);
    addComponent(control);
  }

  public DomUIControl getDomControl(JComponent component) {
    return myBoundComponents.get(component);
  }

  public Project getProject() {
    return getDomElement() == null ? null : getDomElement().getManager().getProject();
  }

  protected static void setEnabled(Component component, boolean enabled) {
    component.setEnabled(enabled);
    if (component instanceof java.awt.Container) {
      for (Component child : ((java.awt.Container)component).getComponents()) {
        setEnabled(child, enabled);
      }
    }
  }
}
