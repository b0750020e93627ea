package com.intellij.javaee.weblogic.agent.version9.mbeansModel;

public interface ClusterWL9MBean {
}
