/*
 * Pair of start and finish hooks; ContextThreadAgentProxyFactory's implementation needs onStart
 * before onFinish.
 */
package com.intellij.javaee.oss.agent;

public interface ThreadAgentCallback {
  void onStart();
  void onFinish();
}
