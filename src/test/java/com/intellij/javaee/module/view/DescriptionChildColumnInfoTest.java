/*
 * Tests DescriptionChildColumnInfo against a ParamValue whose descriptions are kept in a live
 * list. The column reads and writes the text of a description: it must add one description on the
 * first edit, reuse it for later edits, and add none for empty text.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.model.xml.Description;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.module.Dom;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class DescriptionChildColumnInfoTest {
  private final List<Description> myDescriptions = new ArrayList<>();
  /**
   * getDescriptions returns the live list, and addDescription appends and returns a new Dom.value
   * Description holding null.
   */
  private final ParamValue myParam = Dom.of(ParamValue.class, Map.of(
    "getDescriptions", (Function<Object[], Object>)args -> myDescriptions,
    "addDescription", (Function<Object[], Object>)args -> {
      final Description description = Dom.value(Description.class, null);
      myDescriptions.add(description);
      return description;
    }));
  private final DescriptionChildColumnInfo<ParamValue> myColumn = new DescriptionChildColumnInfo<>();

  @Test
  void emptyTextOnElementWithoutDescriptionAddsNone() {
    // With no description the value is null, and setting empty text must not add one.
    assertNull(myColumn.valueOf(myParam));
    myColumn.setValue(myParam, "");
    assertTrue(myDescriptions.isEmpty());
  }

  @Test
  void firstEditAddsDescriptionLaterEditsReplaceIt() {
    myColumn.setValue(myParam, "first");
    myColumn.setValue(myParam, "second");
    // The second edit reuses the description added by the first, so the list keeps one entry,
    // whose value is "second".
    assertEquals(1, myDescriptions.size());
    assertEquals("second", myColumn.valueOf(myParam));
    assertTrue(myColumn.isCellEditable(myParam));
  }
}
