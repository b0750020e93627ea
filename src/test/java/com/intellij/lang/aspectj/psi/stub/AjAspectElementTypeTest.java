/*
 * Checks the aspect element type in two ways. A stub serialized to bytes and read back keeps its
 * name, qualified name and flags, and indexStub reports the aspect under the Java class short-name
 * and qualified-name keys.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.stub.impl.PsiAspectStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.psi.impl.java.stubs.index.JavaStubIndexKeys;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class AjAspectElementTypeTest {
  @Test
  void aspectStubSurvivesSerialization() throws Exception {
    AjAspectElementType type = AspectJElementType.ASPECT;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The first argument of pack comes back as isDeprecated and the second as
    // hasDeprecatedAnnotation, as the asserts below show.
    type.serialize(new PsiAspectStubImpl(null, "Trace", "a.b.Trace", StubBaseWithFlags.pack(true, false)), new StubOutputStream(bytes));
    // The parent stub is null here, so the stub is read on its own.
    PsiAspectStubImpl read = (PsiAspectStubImpl)type.deserialize(new StubInputStream(new ByteArrayInputStream(bytes.toByteArray())), null);
    assertEquals("Trace", read.getName());
    assertEquals("a.b.Trace", read.getQualifiedName());
    assertTrue(read.isDeprecated());
    assertFalse(read.hasDeprecatedAnnotation());
  }

  @Test
  void aspectIsIndexedAsAJavaClassAndIdentifiedByItsName() {
    List<String> occurrences = new ArrayList<>();
    IndexSink sink = new IndexSink() {
      public <K> void occurrence(StubIndexKey<K, ?> key, K value) {
        occurrences.add(key + "=" + value);
      }
    };
    AspectJElementType.ASPECT.indexStub(new PsiAspectStubImpl(null, "Trace", "a.Trace", (byte)0), sink);
    // The qualified-name key receives the hash code of "a.Trace", not the string itself.
    assertEquals(List.of(JavaStubIndexKeys.CLASS_SHORT_NAMES + "=Trace", JavaStubIndexKeys.CLASS_FQN + "=" + "a.Trace".hashCode()), occurrences);
    // getId uses the short name, so a stub without a qualified name still has an id.
    assertEquals("Trace", AspectJElementType.ASPECT.getId(new PsiAspectStubImpl(null, "Trace", null, (byte)0)));
  }
}
