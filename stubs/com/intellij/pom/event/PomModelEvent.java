// Stand-in for the host IDE (not rebuilt): com.intellij.pom.event.PomModelEvent.
package com.intellij.pom.event;

public interface PomModelEvent {
}
