package com.intellij.javaee.weblogic.agent.version9;

public interface WeblogicJMXConnector<T> {
}
