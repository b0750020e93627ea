package com.intellij.javaee.weblogic.agent;

/**
 * What a WebLogic deployment goes to: one server or a cluster (the "target.type" init parameter).
 */
public enum WebLogicTargetType {
  /**
   * A WebLogicTarget holds one of these next to its name.
   */
  TYPE_SERVER, TYPE_CLUSTER
}
