package com.intellij.javaee.serverInstances;

public interface ApplicationServersManagerListener {
}
