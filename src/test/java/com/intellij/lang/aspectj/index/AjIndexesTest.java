/*
 * Parses a sample aspect with AjParserTest.parse, wraps the tree as a LighterAST, and lets every
 * stub element type on it build a stub and report index occurrences into a recording sink; a
 * second test runs the registered inter-type declaration file index on the same text. lightTree
 * creates light nodes lazily and caches them in both directions, so repeated lookups return the
 * same objects. stubs walks the tree top-down into a LinkedHashMap, which keeps source order; the
 * first test relies on that order when it picks stubs by position.
 */
package com.intellij.lang.aspectj.index;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterASTTokenNode;
import com.intellij.lang.aspectj.index.file.InterTypeDeclarationIndex;
import com.intellij.lang.aspectj.parsing.AjParserTest;
import com.intellij.lang.aspectj.psi.stub.PsiInterTypeFieldStub;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.ILightStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** What the host indexes for an AspectJ file: the stubs its element types build from the parsed tree, and the registered file index. */
class AjIndexesTest {
  private static final String TEXT = "package a;\n" +
                                     "public aspect Tracing extends AbstractTracing {\n" +
                                     "  @Deprecated public String Foo.label = defaultLabel();\n" +
                                     "  /** @deprecated use another */\n" +
                                     "  public a.Foo.new(int x) { this(); }\n" +
                                     "  public java.util.List<String> Bar<T>.names() { return other; }\n" +
                                     "  public static class Baz.Inner { int hidden; }\n" +
                                     "}";

  /** The tree seen as the light tree the stub builder walks (leaves are the tokens). */
  private static LighterAST lightTree(ASTNode root) {
    Map<ASTNode, LighterASTNode> nodes = new IdentityHashMap<>();
    Map<LighterASTNode, ASTNode> back = new IdentityHashMap<>();
    return new LighterAST(text -> text) {
      LighterASTNode light(ASTNode node) {
        return nodes.computeIfAbsent(node, n -> {
          // A node with no children and non-empty text becomes a token node exposing its text;
          // composites and zero-length leaves become plain nodes, so an empty node never appears
          // as a token.
          LighterASTNode l = n.getFirstChildNode() == null && n.getTextLength() > 0 ? new LighterASTTokenNode() {
            public CharSequence getText() { return n.getText(); }
            public com.intellij.psi.tree.IElementType getTokenType() { return n.getElementType(); }
            public int getStartOffset() { return n.getStartOffset(); }
            public int getEndOffset() { return n.getStartOffset() + n.getTextLength(); }
          } : new LighterASTNode() {
            public com.intellij.psi.tree.IElementType getTokenType() { return n.getElementType(); }
            public int getStartOffset() { return n.getStartOffset(); }
            public int getEndOffset() { return n.getStartOffset() + n.getTextLength(); }
          };
          back.put(l, n);
          return l;
        });
      }

      public LighterASTNode getRoot() { return light(root); }

      // Works only for light nodes created by light, because the node is looked up in back.
      public LighterASTNode getParent(LighterASTNode node) { return light(back.get(node).getTreeParent()); }

      public List<LighterASTNode> getChildren(LighterASTNode parent) {
        List<LighterASTNode> children = new ArrayList<>();
        for (ASTNode child = back.get(parent).getFirstChildNode(); child != null; child = child.getTreeNext()) children.add(light(child));
        return children;
      }
    };
  }

  /** Each stub element type's stub for its node, as the host's stub builder makes them (top-down). */
  private static Map<StubElement, ILightStubElementType<?, ?>> stubs(LighterAST tree, LighterASTNode node, Map<StubElement, ILightStubElementType<?, ?>> result) {
    // Only nodes whose element type builds light stubs get a stub, and the parent stub is passed
    // as null, so each stub is built on its own rather than inside a stub tree.
    if (node.getTokenType() instanceof ILightStubElementType) {
      ILightStubElementType<?, ?> type = (ILightStubElementType<?, ?>)node.getTokenType();
      result.put(type.createStub(tree, node, null), type);
    }
    for (LighterASTNode child : tree.getChildren(node)) stubs(tree, child, result);
    return result;
  }

  @Test
  @SuppressWarnings("unchecked")
  void stubIndexesGetTheAspectAndItsInterTypeMembersByTargetName() {
    LighterAST tree = lightTree(AjParserTest.parse(TEXT));
    List<String> occurrences = new ArrayList<>();
    IndexSink sink = new IndexSink() {
      public <K> void occurrence(StubIndexKey<K, ?> key, K value) { occurrences.add(key.getName() + "=" + value); }
    };
    Map<StubElement, ILightStubElementType<?, ?>> stubs = stubs(tree, tree.getRoot(), new java.util.LinkedHashMap<>());
    stubs.forEach((stub, type) -> ((ILightStubElementType<StubElement, ?>)type).indexStub(stub, sink));

    // The expected order follows the source: the aspect first, then for each inter-type member its
    // Java name key followed by its target name key.
    assertEquals(List.of("java.class.shortname=Tracing", "java.field.name=label", "aj.itd.field=Foo",
                         "java.method.name=new", "aj.itd.method=Foo", "java.method.name=names", "aj.itd.method=Bar",
                         "java.class.shortname=Inner", "aj.class.short.name=Inner", "aj.itd.class=Baz"), occurrences);
    // Index 1 is the inter-type field because the map keeps insertion order and the aspect's stub
    // comes first; index 2 is the constructor.
    PsiInterTypeFieldStub field = (PsiInterTypeFieldStub)new ArrayList<>(stubs.keySet()).get(1);
    assertEquals("String", field.getType(false).text);
    assertTrue(((com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags<?>)field).hasDeprecatedAnnotation());
    // The constructor is deprecated only through its javadoc tag, so the check here uses
    // isDeprecated rather than the annotation flag.
    assertTrue(((com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags<?>)new ArrayList<>(stubs.keySet()).get(2)).isDeprecated());
  }

  @Test
  void registeredFileIndexKeysTheFileByTargetNames() {
    // The index is taken from the file index extension point rather than constructed directly, so
    // the registration itself is exercised.
    FileBasedIndexExtension<?, ?> index = Arrays.stream(ExtensionPointName.<FileBasedIndexExtension<?, ?>>create("com.intellij.fileBasedIndex").getExtensions())
      .filter(e -> e instanceof InterTypeDeclarationIndex).findFirst().orElseThrow();
    // The content supplies only text, with no PSI file or virtual file, so the indexer has to work
    // from the text alone.
    Map<?, ?> keys = ((InterTypeDeclarationIndex)index).getIndexer().map(new FileContent() {
      public PsiFile getPsiFile() { return null; }
      public VirtualFile getFile() { return null; }
      public CharSequence getContentAsText() { return TEXT; }
    });
    // The keys are the target names, sorted so that the check does not depend on the map's order.
    assertEquals(List.of("Bar", "Baz", "Foo"), keys.keySet().stream().map(String::valueOf).sorted().toList());
  }
}
