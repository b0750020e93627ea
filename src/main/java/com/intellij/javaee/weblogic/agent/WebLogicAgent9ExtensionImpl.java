package com.intellij.javaee.weblogic.agent;

/**
 * The extension of one agent: it works on the agent it is initialized with.
 */
public class WebLogicAgent9ExtensionImpl implements WebLogicAgent9Extension {
  private WebLogicAgent9 myAgent;

  /**
   * Must be called before getAgent is used; until then getAgent returns null.
   */
  public void init(WebLogicAgent9 agent) {
    myAgent = agent;
  }

  protected WebLogicAgent9 getAgent() {
    return myAgent;
  }
}
