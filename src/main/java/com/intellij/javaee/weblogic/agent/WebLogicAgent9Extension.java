package com.intellij.javaee.weblogic.agent;

/**
 * Further operations of a WebLogic 9 agent, offered by its extension.
 */
public interface WebLogicAgent9Extension {
}
