/*
 * Checks that the converter declared by the @Convert annotation on PersistenceUnit.getMappingFiles
 * resolves a mapping-file path from the folder above META-INF, not from the folder holding
 * persistence.xml. Real files are written to a temporary folder. The PSI the converter walks is
 * built with Dom.of: a PsiManager whose findDirectory wraps virtual folders through dir, a Project
 * that hands out that manager, and a persistence.xml PsiFile that is its own original file. The
 * converter is then called through a ConvertContext whose reference element lies in that file.
 */
package com.intellij.jpa.model.xml;

import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** A persistence unit's mapping-file path, through the converter persistence.xml's DOM gives it, starts at the unit's root. */
class PersistenceUnitMappingFileTest {
  /** The PSI of a folder on disk: its sub-folders and files by name. */
  static PsiDirectory dir(VirtualFile vf) {
    // Looks up a child folder by name and wraps it through dir again, so the walk can go deeper; a
    // missing child or a plain file gives null.
    final Function<Object[], Object> subdirectory = args -> {
      final VirtualFile child = vf.findChild((String)args[0]);
      return child != null && child.isDirectory() ? dir(child) : null;
    };
    // Accepts plain files only; a folder of that name, or no child at all, gives null.
    final Function<Object[], Object> file = args -> {
      final VirtualFile child = vf.findChild((String)args[0]);
      return child != null && !child.isDirectory() ? Dom.of(PsiFile.class, Map.of("getVirtualFile", child)) : null;
    };
    return Dom.of(PsiDirectory.class, Map.of("getVirtualFile", vf, "findSubdirectory", subdirectory, "findFile", file));
  }

  @Test
  void mappingFilePathsResolveFromTheUnitRootNotFromPersistenceXmlsFolder(@TempDir Path src) throws Exception {
    // src/META-INF/persistence.xml and src/META-INF/orm.xml
    Files.createDirectories(src.resolve("META-INF"));
    Files.writeString(src.resolve("META-INF/persistence.xml"), "<persistence/>");
    Files.writeString(src.resolve("META-INF/orm.xml"), "<entity-mappings/>");
    // The lookup runs only after both files have been written.
    final VirtualFile persistenceVf = LocalFileSystem.getInstance().findFileByIoFile(src.resolve("META-INF/persistence.xml").toFile());
    final PsiManager psiManager = Dom.of(PsiManager.class, Map.of("findDirectory", (Function<Object[], Object>)args -> dir((VirtualFile)args[0])));
    final Project project = Dom.of(Project.class, Map.of("getComponent", (Function<Object[], Object>)args -> args[0] == PsiManager.class ? psiManager : null));
    // A one-element array lets the getOriginalFile lambda return the very PsiFile being built,
    // which a local variable could not reference inside its own initialiser.
    final PsiFile[] persistenceXml = new PsiFile[1];
    persistenceXml[0] = Dom.of(PsiFile.class, Map.of("getVirtualFile", persistenceVf, "getOriginalFile", (Function<Object[], Object>)args -> persistenceXml[0]));
    final XmlElement tag = Dom.of(XmlElement.class, Map.of("getContainingFile", persistenceXml[0], "getProject", project));
    // The converter class is read from the @Convert annotation and built by its no-argument
    // constructor, so the test exercises whatever converter the DOM interface declares.
    final Converter<PsiFile> converter = PersistenceUnit.class.getMethod("getMappingFiles").getAnnotation(Convert.class).value().getDeclaredConstructor().newInstance();
    // Each call builds a new context: its invocation element holds the path, and its reference
    // element is the tag inside persistence.xml.
    final Function<String, PsiFile> resolve = path -> converter.fromString(path, new ConvertContext() {
      public DomElement getInvocationElement() { return Dom.value(GenericDomValue.class, path); }
      public XmlElement getReferenceXmlElement() { return tag; }
    });

    // Resolved from the folder above META-INF, META-INF/orm.xml must be the orm.xml that sits next
    // to persistence.xml.
    assertEquals(persistenceVf.getParent().findChild("orm.xml"), resolve.apply("META-INF/orm.xml").getVirtualFile());
    // A bare orm.xml would be found only if paths started at META-INF, so it must resolve to
    // nothing.
    assertNull(resolve.apply("orm.xml"));
  }
}
