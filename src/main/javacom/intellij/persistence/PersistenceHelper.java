package com.intellij.persistence;

public class PersistenceHelper {
}
