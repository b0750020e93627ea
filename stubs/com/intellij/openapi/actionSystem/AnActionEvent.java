// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.AnActionEvent.
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
  private final DataContext myDataContext;

  private final Presentation myPresentation;

  public AnActionEvent(DataContext dataContext) {
    this(dataContext, new Presentation());
  }

  private String myPlace = "";

  private java.awt.event.InputEvent myInputEvent;

  public java.awt.event.InputEvent getInputEvent() {
    return myInputEvent;
  }

  /**
   * The action manager and modifiers are dropped, whereas the host event keeps them and returns
   * them through its getters.
   */
  public AnActionEvent(java.awt.event.InputEvent inputEvent, DataContext dataContext, String place, Presentation presentation, ActionManager actionManager, int modifiers) {
    this(dataContext, presentation);
    myInputEvent = inputEvent;
    myPlace = place;
  }

  public String getPlace() {
    return myPlace;
  }

  public AnActionEvent(DataContext dataContext, Presentation presentation) {
    myDataContext = dataContext;
    myPresentation = presentation;
  }

  public Presentation getPresentation() {
    return myPresentation;
  }

  public <T> T getData(DataKey<T> key) {
    return key.getData(myDataContext);
  }

  public DataContext getDataContext() {
    return myDataContext;
  }
}
