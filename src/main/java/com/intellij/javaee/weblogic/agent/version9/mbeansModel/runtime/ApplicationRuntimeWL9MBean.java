package com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime;

public interface ApplicationRuntimeWL9MBean {
}
