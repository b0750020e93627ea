package com.intellij.persistence;

public class DatabaseIcons {
}
