package com.intellij.javaee.process.server;

public class TargetObjectRegistry {
}
