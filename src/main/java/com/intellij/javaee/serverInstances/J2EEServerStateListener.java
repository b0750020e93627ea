package com.intellij.javaee.serverInstances;

public abstract class J2EEServerStateListener {
}
