/*
 * Runs the taglib index's indexer over raw text and checks the keys it produces. A TLD goes under
 * its trimmed uri and keeps its short name and version. Other XML gives no entry. A Facelets
 * library that wraps a library class goes under the URI it wraps, and a Facelets namespace gets
 * one entry.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.psi.PsiFile;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.FileContent;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class TaglibIndexTest {
  private static Map<String, TaglibIndex.TaglibInfo> index(String text) {
    // The file content supplies only text, while the file and the PSI are null, so the indexer is
    // exercised on content text alone.
    return new TaglibIndex().getIndexer().map(new FileContent() {
      public PsiFile getPsiFile() { return null; }
      public VirtualFile getFile() { return null; }
      public CharSequence getContentAsText() { return text; }
    });
  }

  @Test
  void tldIsIndexedUnderItsUri() {
    // The uri has spaces on both sides but the key has none, which shows that the value is trimmed
    // before it becomes the key.
    Map<String, TaglibIndex.TaglibInfo> map = index(
      "<taglib><tlib-version>1.1</tlib-version><short-name>c</short-name><uri> http://java.sun.com/jsp/jstl/core </uri></taglib>");
    TaglibIndex.TaglibInfo info = map.get("http://java.sun.com/jsp/jstl/core");
    assertEquals(1, map.size());
    assertEquals("c", info.getShortName());
    assertEquals("1.1", info.getVersion());
  }

  @Test
  void otherXmlIsNotIndexedAndWrappedFaceletsLibrariesGoUnderTheUrisTheyWrap() {
    // A uri element under a root that is not taglib is ignored and yields an empty map.
    assertTrue(index("<web-app><uri>x</uri></web-app>").isEmpty());
    Map<String, TaglibIndex.TaglibInfo> wrapped =
      index("<facelet-taglib><library-class>com.sun.facelets.tag.ui.UILibrary</library-class></facelet-taglib>");
    assertEquals(Set.of("http://java.sun.com/jsf/facelets"), wrapped.keySet());
    assertEquals("com.sun.facelets.tag.ui.UILibrary", wrapped.get("http://java.sun.com/jsf/facelets").getWrappingClass());
  }

  @Test
  void faceletsNamespaceIsIndexed() {
    // Only the entry count is checked, not the key.
    assertEquals(1, index("<facelet-taglib><namespace>http://example.org/tags</namespace></facelet-taglib>").size());
  }
}
