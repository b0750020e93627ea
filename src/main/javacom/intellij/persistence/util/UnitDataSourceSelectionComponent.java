package com.intellij.persistence.util;

public class UnitDataSourceSelectionComponent {
}
