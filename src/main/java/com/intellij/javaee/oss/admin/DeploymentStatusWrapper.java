package com.intellij.javaee.oss.admin;

/**
 * A deployment status as the agent side names it; it needs nothing of the IDE, so it can travel to
 * an agent's class loader or process. The IDE side maps the names back to DeploymentStatus.
 */
public final class DeploymentStatusWrapper {
  public static final DeploymentStatusWrapper STATUS_ACTIVATING = new DeploymentStatusWrapper("ACTIVATING");
  public static final DeploymentStatusWrapper STATUS_FAILED = new DeploymentStatusWrapper("FAILED");
  public static final DeploymentStatusWrapper STATUS_UNKNOWN = new DeploymentStatusWrapper("UNKNOWN");
  public static final DeploymentStatusWrapper STATUS_NOT_DEPLOYED = new DeploymentStatusWrapper("NOT_DEPLOYED");
  public static final DeploymentStatusWrapper STATUS_DEPLOYED = new DeploymentStatusWrapper("DEPLOYED");

  private final String myName;

  /**
   * Private, so the five constants are the only instances and can be compared by identity.
   */
  private DeploymentStatusWrapper(String name) {
    myName = name;
  }

  public String getName() {
    // The name the IDE side maps back to a DeploymentStatus.
    return myName;
  }
}
