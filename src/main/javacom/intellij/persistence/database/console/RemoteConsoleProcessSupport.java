package com.intellij.persistence.database.console;

public class RemoteConsoleProcessSupport<T, U> {
}
