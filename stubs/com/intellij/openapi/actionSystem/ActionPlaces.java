// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionPlaces.
package com.intellij.openapi.actionSystem;

public interface ActionPlaces {
}
