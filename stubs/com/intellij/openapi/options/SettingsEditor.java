// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.SettingsEditor.
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Factory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/**
 * Edits settings of type T: resetFrom shows them, applyTo writes the edits back; the component is
 * created on first use.
 */
public abstract class SettingsEditor<T> implements Disposable {
  private final Factory<T> mySettingsFactory;
  private final List<SettingsEditorListener<T>> myListeners = new CopyOnWriteArrayList<SettingsEditorListener<T>>();
  private JComponent myEditorComponent;

  public SettingsEditor() {
    this(null);
  }

  public SettingsEditor(Factory<T> settingsFactory) {
    mySettingsFactory = settingsFactory;
  }

  protected abstract void resetEditorFrom(T s);

  protected abstract void applyEditorTo(T s) throws ConfigurationException;

  protected abstract JComponent createEditor();

  protected void disposeEditor() {
  }

  public final void resetFrom(T s) {
    resetEditorFrom(s);
  }

  public final void applyTo(T s) throws ConfigurationException {
    applyEditorTo(s);
  }

  public final JComponent getComponent() {
    if (myEditorComponent == null) {
      myEditorComponent = createEditor();
    }
    return myEditorComponent;
  }

  /**
   * New settings from the factory with the edits applied.
   */
  public T getSnapshot() throws ConfigurationException {
    final T settings = mySettingsFactory.create();
    applyTo(settings);
    return settings;
  }

  public void addSettingsEditorListener(SettingsEditorListener<T> listener) {
    myListeners.add(listener);
  }

  public void removeSettingsEditorListener(SettingsEditorListener<T> listener) {
    myListeners.remove(listener);
  }

  protected void fireEditorStateChanged() {
    for (SettingsEditorListener<T> listener : myListeners) {
      listener.stateChanged(this);
    }
  }

  public final void dispose() {
    disposeEditor();
  }
}
