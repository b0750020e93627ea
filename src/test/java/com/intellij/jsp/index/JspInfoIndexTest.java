/*
 * Checks that a JspInfo written by the index's value externalizer into a byte buffer reads back
 * equal, including a prefix array that holds a repeated entry.
 */
package com.intellij.jsp.index;

import com.intellij.util.io.DataExternalizer;
import org.junit.jupiter.api.Test;

import java.io.*;

import static org.junit.jupiter.api.Assertions.*;

class JspInfoIndexTest {
  @Test
  void storedInfoReadsBackEqual() throws IOException {
    JspInfoIndex.JspInfo info = new JspInfoIndex.JspInfo();
    info.contentType = "text/html; charset=UTF-8";
    // "c" appears twice, so the final check shows that duplicates survive the round trip in their
    // original order.
    info.prefixes = new String[]{"c", "fmt", "c"};
    DataExternalizer<JspInfoIndex.JspInfo> externalizer = new JspInfoIndex().getValueExternalizer();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    externalizer.save(new DataOutputStream(bytes), info);

    JspInfoIndex.JspInfo read = externalizer.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    assertEquals(info, read);
    assertArrayEquals(new String[]{"c", "fmt", "c"}, read.prefixes);
  }
}
