package com.intellij.javaee.weblogic.agent.version9.mbeansModel;

public interface ServerWL9MBean {
}
