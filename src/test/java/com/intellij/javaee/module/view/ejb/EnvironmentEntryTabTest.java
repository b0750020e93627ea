/*
 * Checks that EjbEnvironmentEntryComponent, opened on a NewElementWrapper, creates the real
 * EnvEntry only when first committed and then writes its text fields into it. The entry answers
 * getGenericInfo with child descriptions whose values come from myChildren, one per tag name, made
 * on first request. After the commit the test reads back what was written under each tag.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.module.view.ejb.references.EjbEnvironmentEntryComponent;
import com.intellij.javaee.ui.NewElementWrapper;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomFixedChildDescription;
import com.intellij.util.xml.reflect.DomGenericInfo;
import org.junit.jupiter.api.Test;

import javax.swing.*;
import java.awt.*;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class EnvironmentEntryTabTest {
  /**
   * Maps a tag name to its value. Because computeIfAbsent is used, repeated lookups of one tag
   * return the same value object, so writes and later reads meet.
   */
  private final Map<String, GenericDomValue> myChildren = new HashMap<>();
  private int myCreated;

  private EnvEntry entry() {
    final DomGenericInfo info = Dom.of(DomGenericInfo.class, Map.of("getFixedChildDescription", (Function<Object[], Object>)args -> {
      // args[0] is the child's tag name, for example env-entry-name.
      final GenericDomValue value = myChildren.computeIfAbsent((String)args[0], tag -> Dom.value(GenericDomValue.class, null));
      return Dom.of(DomFixedChildDescription.class, Map.of("getValues", (Function<Object[], Object>)a -> List.of(value)));
    }));
    return Dom.of(EnvEntry.class, Map.of("getGenericInfo", info));
  }

  @Test
  void newEntryIsCreatedOnCommitWithTheFilledFields() {
    final EnvEntry entry = entry();
    final NewElementWrapper<EnvEntry> wrapper = new NewElementWrapper<EnvEntry>(EnvEntry.class, null) {
      protected EnvEntry createRealElement() {
        myCreated++;
        return entry;
      }
    };
    final EjbEnvironmentEntryComponent tab = new EjbEnvironmentEntryComponent(wrapper);
    assertEquals(0, myCreated);
    // Only the text fields, in component order. Fields 0 and 2 are filled, and the name has
    // surrounding spaces that the commit must trim, as the check for maxUsers shows.
    final Component[] fields = java.util.Arrays.stream(tab.getComponent().getComponents()).filter(c -> c instanceof JTextField).toArray(Component[]::new);
    ((JTextField)fields[0]).setText(" maxUsers ");
    ((JTextField)fields[2]).setText("10");

    assertSame(entry, tab.commit());
    assertSame(entry, tab.commit());
    // Two commits and one creation: the second commit reuses the entry the first one created.
    assertEquals(1, myCreated);
    assertEquals("maxUsers", myChildren.get("env-entry-name").getStringValue());
    // No field was set for the type, so its value must stay null and not become an empty string.
    assertNull(myChildren.get("env-entry-type").getStringValue());
    assertEquals("10", myChildren.get("env-entry-value").getStringValue());
  }
}
