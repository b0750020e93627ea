// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.events.DomEvent.
package com.intellij.util.xml.events;

public interface DomEvent {
}
