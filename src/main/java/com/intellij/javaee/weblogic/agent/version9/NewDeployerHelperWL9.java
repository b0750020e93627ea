package com.intellij.javaee.weblogic.agent.version9;

public class NewDeployerHelperWL9 {
}
