/*
 * Keeps the project-level facelets support mode, persisted in the project file and starting as
 * AUTO. It also provides a modification counter that rises each time enableFaceletsSupport sets
 * the mode.
 */
package com.intellij.jsf;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

import org.jetbrains.annotations.NotNull;

@com.intellij.openapi.components.State(name = "JsfProjectComponent", storages = {
  @Storage(file = "$PROJECT_FILE$")
})
public class JsfProjectComponent implements PersistentStateComponent<JsfProjectComponent.State>, ModificationTracker {
  // Raised only by enableFaceletsSupport, and loadState leaves it unchanged, so loading stored
  // state does not count as a modification.
  private long myModificationCount;

  public long getModificationCount() {
    return myModificationCount;
  }

  public enum FaceletsSupport {
    AUTO,
    ENABLED,
    DISABLED;
  }

  public static class State {
    public FaceletsSupport faceletsSupport = FaceletsSupport.AUTO;
  }

  private final State myState = new State();

  public State getState() {
    return myState;
  }

  // Copies the field into the existing State rather than replacing it, so the object returned by
  // getState stays the same.
  public void loadState(State state) {
    myState.faceletsSupport = state.faceletsSupport;
  }

  public void enableFaceletsSupport(FaceletsSupport enabled) {
    myState.faceletsSupport = enabled;
    myModificationCount++;
  }

  public static JsfProjectComponent getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JsfProjectComponent.class);
  }
}
