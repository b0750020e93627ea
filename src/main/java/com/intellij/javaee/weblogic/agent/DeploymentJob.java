package com.intellij.javaee.weblogic.agent;

import com.intellij.javaee.oss.admin.DeploymentStatusWrapper;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.SimpleAgentException;

import java.io.IOException;

import javax.management.JMException;

/**
 * One deployment operation of a WebLogic agent: doJob reports the status itself; if it fails with
 * an IO, JMX or agent error, the error is logged and the fail status is reported.
 */
abstract class DeploymentJob {
  private final WebLogicAgent9 myAgent;
  private final String myDeploymentName;
  private final AgentDeploymentCallback myCallback;

  DeploymentJob(WebLogicAgent9 agent, String deploymentName, AgentDeploymentCallback callback) {
    myAgent = agent;
    myDeploymentName = deploymentName;
    myCallback = callback;
  }

  /**
   * Only IO, JMX and agent errors become the fail status. Runtime exceptions from doJob reach the
   * caller, and no status is reported for them.
   */
  public void perform() {
    try {
      doJob();
    }
    catch (IOException e) {
      fail(e);
    }
    catch (JMException e) {
      fail(e);
    }
    catch (SimpleAgentException e) {
      // The wrapped cause is logged, not the agent exception itself.
      fail(e.getSimpleCause());
    }
  }

  private void fail(Exception e) {
    myAgent.getAgentLog().debugEx(e);
    setDeploymentStatus(getFailStatus());
  }

  protected void setDeploymentStatus(DeploymentStatusWrapper status) {
    myCallback.setDeploymentStatus(myDeploymentName, status.getName());
  }

  /**
   * On success it must report the status itself through setDeploymentStatus. perform ignores the
   * return value.
   */
  protected abstract Void doJob() throws IOException, JMException, SimpleAgentException;

  protected abstract DeploymentStatusWrapper getFailStatus();
}
