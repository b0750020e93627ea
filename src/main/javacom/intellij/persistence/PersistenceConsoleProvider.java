package com.intellij.persistence;

public class PersistenceConsoleProvider {
}
