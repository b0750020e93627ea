package com.intellij.persistence;

public class DatabaseMessages {
}
