// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.SettingsEditorGroup.
package com.intellij.openapi.options;

import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Editors of one settings object shown as tabs; resetting and applying goes to each of them.
 */
public class SettingsEditorGroup<T> extends SettingsEditor<T> {
  private final List<Pair<String, SettingsEditor<T>>> myEditors = new ArrayList<Pair<String, SettingsEditor<T>>>();

  public void addEditor(String name, SettingsEditor<T> editor) {
    // Unlike the IDE class, the editor is not registered for disposal with the group, so disposing
    // the group leaves it alone.
    myEditors.add(Pair.<String, SettingsEditor<T>>create(name, editor));
  }

  public List<Pair<String, SettingsEditor<T>>> getEditors() {
    return myEditors;
  }

  protected void resetEditorFrom(T s) {
    for (Pair<String, SettingsEditor<T>> editor : myEditors) {
      editor.getSecond().resetFrom(s);
    }
  }

  protected void applyEditorTo(T s) throws ConfigurationException {
    for (Pair<String, SettingsEditor<T>> editor : myEditors) {
      editor.getSecond().applyTo(s);
    }
  }

  protected JComponent createEditor() {
    final JTabbedPane tabs = new JTabbedPane();
    for (Pair<String, SettingsEditor<T>> editor : myEditors) {
      tabs.addTab(editor.getFirst(), editor.getSecond().getComponent());
    }
    return tabs;
  }
}
