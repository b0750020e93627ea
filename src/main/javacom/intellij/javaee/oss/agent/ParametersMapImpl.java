package com.intellij.javaee.oss.agent;

public class ParametersMapImpl {
}
