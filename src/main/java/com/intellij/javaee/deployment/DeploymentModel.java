package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import org.jdom.Element;

/**
 * One deployment of a run configuration: its source and the method it is deployed with. Server
 * integrations subclass it to keep settings of their own.
 */
public abstract class DeploymentModel {
  private final CommonModel myParentConfiguration;
  private final DeploymentSource myDeploymentSource;
  /**
   * Not final: it is null until set and may change later.
   */
  private DeploymentMethod myDeploymentMethod;

  protected DeploymentModel(CommonModel parentConfiguration, DeploymentSource deploymentSource) {
    myParentConfiguration = parentConfiguration;
    myDeploymentSource = deploymentSource;
  }

  public CommonModel getCommonModel() {
    return myParentConfiguration;
  }

  public DeploymentSource getDeploymentSource() {
    return myDeploymentSource;
  }

  public DeploymentMethod getDeploymentMethod() {
    return myDeploymentMethod;
  }

  public void setDeploymentMethod(DeploymentMethod deploymentMethod) {
    myDeploymentMethod = deploymentMethod;
  }

  /**
   * The methods a user may choose from; none unless the integration offers some.
   */
  public DeploymentMethod[] getAvailableMethods() {
    // A new empty array on every call, so callers may keep or change it.
    return new DeploymentMethod[0];
  }

  /**
   * Does nothing here; subclasses read and write their own settings in these two methods.
   */
  public void readExternal(Element element) throws InvalidDataException {
  }

  public void writeExternal(Element element) throws WriteExternalException {
  }
}
