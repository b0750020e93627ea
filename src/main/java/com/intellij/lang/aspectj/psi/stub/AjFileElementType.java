/*
 * File element type for AspectJ sources that reuses Java file stubs and the Java light stub
 * builder. Both parse paths create a PsiBuilder for the chameleon, set to the Java language level
 * of its PSI, and run AjParser. One path returns the light tree for stub building, the other
 * returns the first child of the built tree. indexStub is empty, so the file node adds no index
 * entries itself.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.parsing.AjParser;
import com.intellij.lang.aspectj.psi.tree.AjFileElement;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.openapi.project.Project;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.java.stubs.PsiJavaFileStub;
import com.intellij.psi.impl.source.JavaLightStubBuilder;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.LightStubBuilder;
import com.intellij.psi.tree.ILightStubFileElementType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import org.jetbrains.annotations.NonNls;

public class AjFileElementType extends ILightStubFileElementType<PsiJavaFileStub>
{
   public static final int STUB_VERSION_INC = 11;

   public AjFileElementType(@NonNls final String debugName)
   {
      super(debugName, AspectJLanguage.INSTANCE);
   }

   public ASTNode createNode(final CharSequence text)
   {
      return new AjFileElement(text);
   }

   @Override
   public LightStubBuilder getBuilder()
   {
      return new JavaLightStubBuilder();
   }

   @Override
   public int getStubVersion()
   {
      // Raise this whenever the stub layout written by the element types changes, or stored stubs
      // would be read with the wrong field order.
      return 21;
   }

   @Override
   public void indexStub(final PsiJavaFileStub psiJavaFileStub, final IndexSink indexSink)
   {
   }

   public FlyweightCapableTreeStructure<LighterASTNode> parseContentsLight(final ASTNode chameleon)
   {
      final PsiBuilder builder = createBuilder(chameleon);
      AjParser.INSTANCE.parse(this, builder);
      return builder.getLightTree();
   }

   public ASTNode parseContents(final ASTNode chameleon)
   {
      final PsiBuilder builder = createBuilder(chameleon);
      AjParser.INSTANCE.parse(this, builder);
      // getTreeBuilt returns the root the parser produced, and its first child is handed back as
      // the parsed contents.
      return builder.getTreeBuilt().getFirstChildNode();
   }

   private static PsiBuilder createBuilder(final ASTNode chameleon)
   {
      final PsiElement psi = chameleon.getPsi();
      // The chameleon must have PSI, since both the project and the language level come from it.
      assert psi != null : "Bad chameleon: " + chameleon;
      final Project project = psi.getProject();
      final PsiBuilderFactory factory = PsiBuilderFactory.getInstance();
      final LanguageLevel languageLevel = PsiUtil.getLanguageLevel(psi);
      final PsiBuilder builder = factory.createBuilder(project, chameleon);
      // The level is set before any parse call, so the parser uses the file's level from the first
      // token.
      JavaParserUtil.setLanguageLevel(builder, languageLevel);
      return builder;
   }
}
