/*
 * Runs SimpleAgentBase through a subclass whose deployed list holds the server's state, and checks
 * the status each deploy, undeploy or status job reports to the deployment callback. Failures are
 * picked by name prefix: "io" raises IOException, "wrapped" raises a SimpleAgentException around
 * an IllegalStateException, and "jmx" makes the status check throw JMException. Reports land in
 * myStatuses in call order, and exceptions passed to debugEx land in myLog. The tests then compare
 * the whole list each time.
 */
package com.intellij.javaee.oss.agent;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.management.JMException;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The status each SimpleAgentBase job reports, read back from the server or mapped from a failure.
 */
class SimpleAgentBaseTest {
  /**
   * Each callback report is stored as name=status, in the order the base class makes them.
   */
  private final List<String> myStatuses = new ArrayList<String>();
  /**
   * Simple class name and message of each exception the base class hands to debugEx.
   */
  private final List<String> myLog = new ArrayList<String>();

  private final AgentDeploymentCallback myCallback = new AgentDeploymentCallback() {
    public void setDeploymentStatus(String deploymentUnitName, String status) {
      myStatuses.add(deploymentUnitName + "=" + status);
    }
  };

  /** A server holding the deployed names; "bad" names fail with the given kind of error. */
  private class Agent extends SimpleAgentBase {
    /**
     * Names this agent counts as deployed; doIsDeployed answers from this list.
     */
    final List<String> deployed = new ArrayList<String>();

    /**
     * Prefix check shared by connect, deploy and undeploy; names without these prefixes pass.
     */
    private void check(String name) throws IOException, SimpleAgentException {
      if (name.startsWith("io")) throw new IOException(name);
      if (name.startsWith("wrapped")) throw new SimpleAgentException(new IllegalStateException(name));
    }

    protected boolean doConnect() throws IOException, SimpleAgentException {
      // The host given to init goes through the same prefix check, so an "io" host makes the
      // connection fail.
      check(getHost());
      return true;
    }

    protected void doDeploy(String deploymentName, File source, ParametersMap deployParameters) throws IOException, SimpleAgentException {
      check(deploymentName);
      // A "plan" of "broken" lets the deploy return normally without recording the name, so the
      // status read back afterwards is NOT_DEPLOYED.
      if (!"broken".equals(deployParameters.get("plan"))) deployed.add(deploymentName);
    }

    protected void doUndeploy(String deploymentName) throws IOException, SimpleAgentException {
      check(deploymentName);
      deployed.remove(deploymentName);
    }

    protected boolean doIsDeployed(String deploymentName) throws JMException {
      if (deploymentName.startsWith("jmx")) throw new JMException(deploymentName);
      return deployed.contains(deploymentName);
    }

    public void destroy() {
    }
  }

  private Agent agent(String host) {
    final Agent agent = new Agent();
    // Only the host affects this subclass, through doConnect; the callback keeps just the
    // exceptions passed to debugEx.
    agent.init(host, 7001, "u", "p", new ParametersMapImpl(), new AgentCallback() {
      public void debug(String message) {
      }

      public void error(String message) {
      }

      public void debugEx(Exception e) {
        myLog.add(e.getClass().getSimpleName() + ":" + e.getMessage());
      }

      public void errorEx(Exception e) {
      }

      public void fireUpdateDeploymentStatus() {
      }
    });
    return agent;
  }

  @Test
  void statusIsReadBackAfterEachJob() {
    final Agent agent = agent("host");
    final ParametersMap broken = new ParametersMapImpl();
    broken.put("plan", "broken");
    agent.startDeploy("app", new File("app.war"), new ParametersMapImpl(), myCallback);
    agent.startDeploy("other", new File("other.war"), broken, myCallback);
    agent.updateDeploymentStatus("app", myCallback);
    agent.startUndeploy("app", myCallback);
    // app deploys and reads DEPLOYED, other is skipped and reads NOT_DEPLOYED, the explicit update
    // repeats DEPLOYED, and the undeploy removes app.
    assertEquals(List.of("app=DEPLOYED", "other=NOT_DEPLOYED", "app=DEPLOYED", "app=NOT_DEPLOYED"), myStatuses);
  }

  @Test
  void failuresGiveTheJobsFailStatusAndAreLogged() {
    final Agent agent = agent("host");
    agent.startDeploy("io-app", new File("a.war"), new ParametersMapImpl(), myCallback);
    agent.startUndeploy("wrapped-app", myCallback);
    agent.updateDeploymentStatus("jmx-app", myCallback);
    // The IOException from deploy gives FAILED, while the wrapped agent exception from undeploy
    // and the JMException from the status check both give UNKNOWN.
    assertEquals(List.of("io-app=FAILED", "wrapped-app=UNKNOWN", "jmx-app=UNKNOWN"), myStatuses);
    // The wrapped agent exception is logged as its simple cause.
    assertEquals(List.of("IOException:io-app", "IllegalStateException:wrapped-app", "JMException:jmx-app"), myLog);
  }

  @Test
  void failedConnectionIsFalse() {
    assertTrue(agent("host").connect());
    // "io-host" makes doConnect throw IOException, and connect answers false instead of passing
    // the exception on.
    assertFalse(agent("io-host").connect());
  }
}
