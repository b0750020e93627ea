// Stand-in for the host IDE (not rebuilt): com.intellij.execution.process.ProcessHandler.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A running process as the IDE watches it: listeners hear of its start, its output and its end.
 */
public abstract class ProcessHandler {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<ProcessListener>();
  private volatile boolean myStartNotified;
  private volatile boolean myTerminating;
  private volatile boolean myTerminated;

  public void addProcessListener(ProcessListener listener) {
    myListeners.add(listener);
  }

  public void removeProcessListener(ProcessListener listener) {
    myListeners.remove(listener);
  }

  public void startNotify() {
    myStartNotified = true;
    for (ProcessListener listener : myListeners) {
      listener.startNotified(new ProcessEvent(this));
    }
  }

  public void notifyTextAvailable(String text, Key outputType) {
    for (ProcessListener listener : myListeners) {
      listener.onTextAvailable(new ProcessEvent(this, text), outputType);
    }
  }

  public void destroyProcess() {
    // Runs on every call here; the IDE's handler warns listeners and destroys only once.
    notifyWillTerminate(true);
    destroyProcessImpl();
  }

  public void detachProcess() {
    notifyWillTerminate(false);
    detachProcessImpl();
  }

  private void notifyWillTerminate(boolean willBeDestroyed) {
    myTerminating = true;
    for (ProcessListener listener : myListeners) {
      listener.processWillTerminate(new ProcessEvent(this), willBeDestroyed);
    }
  }

  protected void notifyProcessTerminated(int exitCode) {
    if (myTerminated) return;
    myTerminating = true;
    myTerminated = true;
    for (ProcessListener listener : myListeners) {
      listener.processTerminated(new ProcessEvent(this, null, exitCode));
    }
  }

  protected void notifyProcessDetached() {
    notifyProcessTerminated(0);
  }

  public boolean isStartNotified() {
    return myStartNotified;
  }

  public boolean isProcessTerminating() {
    return myTerminating && !myTerminated;
  }

  public boolean isProcessTerminated() {
    return myTerminated;
  }

  protected abstract void destroyProcessImpl();

  protected abstract void detachProcessImpl();

  public abstract boolean detachIsDefault();

  public abstract OutputStream getProcessInput();
  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<com.intellij.openapi.util.Key<?>, Object>();
  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }
  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }
}
