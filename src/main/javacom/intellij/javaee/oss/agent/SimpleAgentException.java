package com.intellij.javaee.oss.agent;

public class SimpleAgentException {
}
