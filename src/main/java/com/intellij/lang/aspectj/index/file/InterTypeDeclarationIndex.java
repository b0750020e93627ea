/*
 * Builds a file-based index from the simple name of a type to the AspectJ files that hold
 * inter-type declarations on it. The indexer parses each AspectJ file's text with the AspectJ
 * parser and walks the resulting tree for INTER_TYPE_REFERENCE nodes, taking the last identifier
 * of each one's type reference as a key. The index stores keys only, and callers query it by name
 * through getFilesByKey.
 */
package com.intellij.lang.aspectj.index.file;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.aspectj.AspectJFileType;
import com.intellij.lang.aspectj.parsing.AjParser;
import com.intellij.lang.aspectj.parsing.AjParserDefinition;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The AspectJ files by the simple names of the types their inter-type declarations target.
 */
public class InterTypeDeclarationIndex extends FileBasedIndexExtension<String, Void> {
  /**
   * The identifier under which the platform stores and looks up this index; indexer and query must
   * use the same one.
   */
  public static final ID<String, Void> NAME = ID.create("aj.inter.type.declarations");

  /** The project's AspectJ files declaring inter-type members on types of the given simple name. */
  public static Collection<VirtualFile> getFilesByKey(String targetName, Project project) {
    // The all-scope covers library files as well as project files, so aspects in attached sources
    // are found too.
    return FileBasedIndex.getInstance().getContainingFiles(NAME, targetName, GlobalSearchScope.allScope(project));
  }

  public ID<String, Void> getName() {
    return NAME;
  }

  public DataIndexer<String, Void, FileContent> getIndexer() {
    return new DataIndexer<String, Void, FileContent>() {
      public Map<String, Void> map(FileContent inputData) {
        // The tree is built from the file's raw text with a fresh parser definition rather than
        // from its PSI, which is how a file-based indexer receives its input.
        final AjParserDefinition definition = new AjParserDefinition();
        final PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(null), inputData.getContentAsText());
        // The whole text is parsed as a FILE, so inter-type declarations nested inside aspects and
        // inner types are included.
        AjParser.INSTANCE.parse(AspectJElementType.FILE, builder);
        // Used as a set: a name targeted twice in one file becomes one key.
        final Map<String, Void> targets = new HashMap<String, Void>();
        collectTargets(builder.getTreeBuilt(), targets);
        return targets;
      }
    };
  }

  /** The simple names of the types the inter-type references under the node name. */
  private static void collectTargets(ASTNode node, Map<String, Void> targets) {
    // A depth-first walk over the node's children; matches are not descended into, and leaves are
    // skipped because they have no first child.
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == AspectJElementType.INTER_TYPE_REFERENCE) {
        ASTNode type = child.findChildByType(JavaElementType.TYPE);
        while (type != null && type.findChildByType(JavaElementType.TYPE) != null) type = type.findChildByType(JavaElementType.TYPE);
        final ASTNode reference = type == null ? null : type.findChildByType(JavaElementType.JAVA_CODE_REFERENCE);
        // Only the reference's direct identifiers are taken, so for a qualified target such as
        // a.b.Foo the qualifier sits in a nested reference and the last direct identifier is Foo.
        final ASTNode[] names = reference == null ? new ASTNode[0] : reference.getChildren(com.intellij.psi.tree.TokenSet.create(JavaTokenType.IDENTIFIER));
        // An unfinished reference with no identifier adds nothing.
        if (names.length > 0) targets.put(names[names.length - 1].getText(), null);
      }
      else if (child.getFirstChildNode() != null) {
        // Recurses into composite nodes such as the aspect and its body so that members at any
        // depth are reached.
        collectTargets(child, targets);
      }
    }
  }

  public KeyDescriptor<String> getKeyDescriptor() {
    // Keys are stored as strings through the platform's string enumerator.
    return new EnumeratorStringDescriptor();
  }

  public DataExternalizer<Void> getValueExternalizer() {
    // the keys are all there is
    return new DataExternalizer<Void>() {
      public void save(DataOutput out, Void value) {
      }

      public Void read(DataInput in) {
        return null;
      }
    };
  }

  public FileBasedIndex.InputFilter getInputFilter() {
    return new FileBasedIndex.InputFilter() {
      public boolean acceptInput(VirtualFile file) {
        // Only files of the AspectJ file type are indexed; plain Java files never yield keys.
        return file.getFileType() == AspectJFileType.INSTANCE;
      }
    };
  }

  public boolean dependsOnFileContent() {
    return true;
  }

  public int getVersion() {
    // Raising this number makes the platform drop the stored data and re-index, which a change to
    // the key format needs.
    return 1;
  }
}
