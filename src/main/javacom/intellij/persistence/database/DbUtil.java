package com.intellij.persistence.database;

public class DbUtil {
}
