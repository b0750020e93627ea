package com.intellij.javaee.weblogic.agent;

/**
 * A named server or cluster that deployments go to.
 */
public class WebLogicTarget {
  private final WebLogicTargetType myType;
  /**
   * WL9MBeanProxy sends only this name to the server, never the type.
   */
  private final String myName;

  public WebLogicTarget(WebLogicTargetType type, String name) {
    myType = type;
    myName = name;
  }

  public WebLogicTargetType getType() {
    return myType;
  }

  public String getName() {
    return myName;
  }
}
