/*
 * Fixes the expected agent type to this factory's VendorSpecificAgent, so created agents must
 * implement that exact interface.
 */
package com.intellij.javaee.oss.agent;

public abstract class StrictAgentProxyFactoryBase extends AgentProxyFactoryBase<VendorSpecificAgent> {
  @Override
  protected Class<VendorSpecificAgent> getAgentClass() {
    return VendorSpecificAgent.class;
  }

}
