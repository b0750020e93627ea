package com.intellij.javaee.weblogic.agent;

/**
 * Addresses of a WebLogic admin server.
 */
public class WebLogicAgentUtil {
  /**
   * WebLogic's own scheme. NewDeployerHelperWL9 swaps it for http to reach the same host and port.
   */
  private static final String PROTOCOL = "t3";

  /**
   * For example "localhost" and 7001 give "t3://localhost:7001".
   */
  public static String createAdminUrl(String host, int port) {
    return PROTOCOL + "://" + host + ":" + port;
  }

  private WebLogicAgentUtil() {
  }
}
