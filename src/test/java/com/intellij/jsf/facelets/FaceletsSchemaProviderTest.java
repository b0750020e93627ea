/*
 * Checks that the Facelets schema provider, found through its registered extension, maps each
 * known Facelets namespace to its bundled tag library file. It also checks that an unknown
 * namespace gives null. The page helper builds a file whose manager answers findFile with an XML
 * file over the very virtual file it was asked for, so a returned schema leads back to the file
 * the provider picked. Through the proxy helper, every mock dispatches on the method name alone.
 */
package com.intellij.jsf.facelets;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlSchemaProvider;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FaceletsSchemaProviderTest {
  /** A page whose PSI manager gives each file an XML file over it, as the host's does for the bundled tag libraries. */
  private static PsiFile page() {
    // args[0] is the virtual file passed to findFile; the XML file returns it from getVirtualFile,
    // and every other method on either mock answers null.
    final PsiManager manager = proxy(PsiManager.class, (method, args) ->
      "findFile".equals(method) ? proxy(XmlFile.class, (m, a) -> "getVirtualFile".equals(m) ? args[0] : null) : null);
    return proxy(PsiFile.class, (method, args) -> "getManager".equals(method) ? manager : null);
  }

  private interface Answer {
    Object answer(String method, Object[] args);
  }

  /**
   * The handler sees only the method's name and arguments, so overloads sharing a name get the
   * same answer.
   */
  private static <T> T proxy(Class<T> type, Answer answer) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> answer.answer(m.getName(), a)));
  }

  @Test
  void eachFaceletsNamespaceHasItsBundledTagLibrary() throws Exception {
    final FaceletsSchemaProvider provider =
      ExtensionPointName.<XmlSchemaProvider>create("com.intellij.xml.schemaProvider").findExtension(FaceletsSchemaProvider.class);
    assertNotNull(provider);
    // FACELETS_LIBS maps each namespace to the file name of its tag library, and the loop checks
    // name and taglib content for each one.
    for (String namespace : FaceletsSchemaProvider.FACELETS_LIBS.keySet()) {
      final XmlFile schema = provider.getSchema(namespace, null, page());
      assertNotNull(schema, namespace);
      final VirtualFile file = schema.getVirtualFile();
      assertEquals(FaceletsSchemaProvider.FACELETS_LIBS.get(namespace), file.getName());
      assertTrue(new String(file.contentsToByteArray(), StandardCharsets.UTF_8).contains("<taglib"), namespace);
    }
    final String html = new String(provider.getSchema("http://java.sun.com/jsf/html", null, page()).getVirtualFile().contentsToByteArray(),
                                   StandardCharsets.UTF_8);
    // The html library must declare its own namespace URI and contain the inputText tag.
    assertTrue(html.contains("<uri>http://java.sun.com/jsf/html</uri>") && html.contains("<name>inputText</name>"));
    // A namespace missing from FACELETS_LIBS yields null rather than a schema.
    assertNull(provider.getSchema("http://example.com/unknown", null, page()));
  }
}
