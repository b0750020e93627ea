package com.intellij.persistence.database;

public class DbUIUtil {
}
