/*
 * Checks how JsfLoadHelper.getAttributes reads provider descriptions from URLs into a set of
 * attribute beans: entries repeated across files count once, null URLs are skipped, and a
 * malformed file raises IllegalStateException.
 */
package com.intellij.jsf.references.libraries.beans;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JsfLoadHelperTest {
  /**
   * Writes the text to a file in the temp directory and returns its file URL.
   */
  private static URL write(Path dir, String name, String text) throws IOException {
    return Files.writeString(dir.resolve(name), text).toUri().toURL();
  }

  @Test
  void eachDistinctProviderOfThePresentDescriptorsIsRead(@TempDir Path dir) throws IOException {
    final URL rich = write(dir, "rich.xml", "<providers><provider tag='a' attr='x'/><provider tag='b' attr='y'/></providers>");
    final URL a4j = write(dir, "a4j.xml", "<providers><provider tag='a' attr='x'/></providers>");
    // rich has two entries and a4j repeats one of them; with the null URL skipped the set holds 2.
    assertEquals(2, JsfLoadHelper.getAttributes(rich, null, a4j).size());
    // A lone null URL gives an empty set, not an error.
    assertTrue(JsfLoadHelper.getAttributes((URL)null).isEmpty());
  }

  @Test
  void malformedDescriptorIsAnError(@TempDir Path dir) throws IOException {
    // An unclosed root element.
    final URL broken = write(dir, "broken.xml", "<providers>");
    assertThrows(IllegalStateException.class, () -> JsfLoadHelper.getAttributes(broken));
  }
}
