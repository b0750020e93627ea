package com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime;

public interface DeployerRuntimeWL9MBean {
}
