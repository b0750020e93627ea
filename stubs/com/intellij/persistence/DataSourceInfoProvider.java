// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.DataSourceInfoProvider.
package com.intellij.persistence;

public class DataSourceInfoProvider {
}
