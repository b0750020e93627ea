/*
 * Implements connect, deploy, undeploy and status refresh on top of abstract hooks, turning IO,
 * JMX and agent exceptions into debug logging and fallback results instead of letting them escape.
 * Each deployment job runs its action, then asks doIsDeployed and reports deployed or not deployed
 * to the callback. If the action or the check throws one of those exceptions, a per-operation
 * failure status is reported instead.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.javaee.oss.admin.DeploymentStatusWrapper;

import java.io.File;
import java.io.IOException;

import javax.management.JMException;

public abstract class SimpleAgentBase extends VendorSpecificAgentBase {
  public boolean connect() {
    // Any of the three caught exception types makes connect return false rather than throw.
    return new AgentJob<Boolean>() {
      protected Boolean doJob() throws IOException, JMException, SimpleAgentException {
        return doConnect();
      }

      protected Boolean onException() {
        return false;
      }
    }.perform();
  }

  public void startDeploy(final String deploymentName, final File source, final ParametersMap deployParameters, AgentDeploymentCallback callback) {
    new DeploymentJob(deploymentName, callback) {
      protected void doDeploymentJob() throws IOException, JMException, SimpleAgentException {
        doDeploy(deploymentName, source, deployParameters);
      }

      // A failed deploy reports failed, while a failed undeploy or status refresh reports unknown.
      protected DeploymentStatusWrapper getFailStatus() {
        return DeploymentStatusWrapper.STATUS_FAILED;
      }
    }.perform();
  }

  public void startUndeploy(final String deploymentName, AgentDeploymentCallback callback) {
    new DeploymentJob(deploymentName, callback) {
      protected void doDeploymentJob() throws IOException, JMException, SimpleAgentException {
        doUndeploy(deploymentName);
      }

      protected DeploymentStatusWrapper getFailStatus() {
        return DeploymentStatusWrapper.STATUS_UNKNOWN;
      }
    }.perform();
  }

  public void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback) {
    new DeploymentJob(deploymentName, callback) {
      // No action: a status refresh is only the deployed check that every DeploymentJob runs
      // afterwards.
      protected void doDeploymentJob() {
      }

      protected DeploymentStatusWrapper getFailStatus() {
        return DeploymentStatusWrapper.STATUS_UNKNOWN;
      }
    }.perform();
  }

  protected abstract boolean doConnect() throws IOException, JMException, SimpleAgentException;

  protected abstract void doDeploy(final String deploymentName, final File source, final ParametersMap deployParameters) throws IOException, JMException, SimpleAgentException;

  protected abstract void doUndeploy(final String deploymentName) throws IOException, JMException, SimpleAgentException;

  protected abstract boolean doIsDeployed(final String deploymentName) throws IOException, JMException, SimpleAgentException;

  /**
   * Runs doJob, and after debug logging maps the three checked exception types to onException;
   * runtime exceptions propagate unchanged.
   */
  private abstract class AgentJob<T> {
    public T perform() {
      try {
        return doJob();
      }
      catch (IOException e) {
        getLog().debugEx(e);
        return onException();
      }
      catch (JMException e) {
        getLog().debugEx(e);
        return onException();
      }
      catch (SimpleAgentException e) {
        // For SimpleAgentException the cause returned by getSimpleCause is logged, not the
        // exception itself.
        getLog().debugEx(e.getSimpleCause());
        return onException();
      }
    }

    protected abstract T doJob() throws IOException, JMException, SimpleAgentException;

    protected abstract T onException();
  }

  private abstract class DeploymentJob extends AgentJob<Void> {
    private final String myDeploymentName;
    private final AgentDeploymentCallback myCallback;

    /**
     * The callback must not be null, since both success and failure are reported through it.
     */
    public DeploymentJob(String deploymentName, AgentDeploymentCallback callback) {
      myDeploymentName = deploymentName;
      myCallback = callback;
    }

    protected Void doJob() throws IOException, JMException, SimpleAgentException {
      doDeploymentJob();
      // The check runs even when the action did nothing; if doIsDeployed throws, onException
      // reports the failure status instead.
      setDeploymentStatus(doIsDeployed(myDeploymentName) ? DeploymentStatusWrapper.STATUS_DEPLOYED : DeploymentStatusWrapper.STATUS_NOT_DEPLOYED);
      return null;
    }

    protected Void onException() {
      setDeploymentStatus(getFailStatus());
      return null;
    }

    private void setDeploymentStatus(DeploymentStatusWrapper status) {
      // The callback receives the status's name string, not the wrapper object.
      myCallback.setDeploymentStatus(myDeploymentName, status.getName());
    }

    protected abstract void doDeploymentJob() throws IOException, JMException, SimpleAgentException;

    protected abstract DeploymentStatusWrapper getFailStatus();
  }

}
