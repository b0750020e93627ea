package com.intellij.persistence;

public class DataSourceInfoProvider {
}
