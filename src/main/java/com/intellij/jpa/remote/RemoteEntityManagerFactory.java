package com.intellij.jpa.remote;

public interface RemoteEntityManagerFactory {
}
