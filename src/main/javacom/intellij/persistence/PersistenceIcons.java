package com.intellij.persistence;

public class PersistenceIcons {
}
