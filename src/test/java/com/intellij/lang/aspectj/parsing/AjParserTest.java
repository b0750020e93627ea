package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.aspectj.parsing.lexer.AjLexer;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.diff.FlyweightCapableTreeStructure;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AjParserTest {
  /** A builder over the AjLexer's tokens (white space and comments skipped) that records each finished node as "TYPE:text". */
  private static class RecordingBuilder implements PsiBuilder {
    private final List<IElementType> myTypes = new ArrayList<>();
    private final List<String> myTexts = new ArrayList<>();
    private int myPos;
    final List<String> nodes = new ArrayList<>();
    final List<String> errors = new ArrayList<>();

    RecordingBuilder(String text) {
      AjLexer lexer = new AjLexer();
      lexer.start(text);
      for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
        if (type == TokenType.WHITE_SPACE || type == JavaTokenType.END_OF_LINE_COMMENT || type == JavaTokenType.C_STYLE_COMMENT ||
            type == JavaDocElementType.DOC_COMMENT) continue;
        myTypes.add(type);
        myTexts.add(lexer.getTokenText());
      }
    }

    public IElementType getTokenType() { return eof() ? null : myTypes.get(myPos); }
    public String getTokenText() { return eof() ? null : myTexts.get(myPos); }
    public int getCurrentOffset() { return myPos; }
    public void advanceLexer() { if (!eof()) myPos++; }
    public boolean eof() { return myPos >= myTypes.size(); }
    public void error(String messageText) { errors.add(messageText); }
    public void setTokenTypeRemapper(ITokenTypeRemapper remapper) { throw new UnsupportedOperationException(); }
    public ASTNode getTreeBuilt() { throw new UnsupportedOperationException(); }
    public FlyweightCapableTreeStructure<LighterASTNode> getLightTree() { throw new UnsupportedOperationException(); }

    public Marker mark() {
      final int start = myPos;
      return new Marker() {
        public Marker precede() { throw new UnsupportedOperationException(); }
        public void drop() { }
        public void rollbackTo() { myPos = start; }
        public void done(IElementType type) { nodes.add(type + ":" + String.join(" ", myTexts.subList(start, myPos))); }
        public void error(String message) { errors.add(message); }
      };
    }
  }

  private static RecordingBuilder parse(String text) {
    RecordingBuilder builder = new RecordingBuilder(text);
    AjParser.INSTANCE.parse(AspectJElementType.FILE, builder);
    return builder;
  }

  @Test
  void parsesTheMembersOfAnAspect() {
    RecordingBuilder builder = parse("package a; import b.C;\n" +
                                     "public privileged aspect Trace {\n" +
                                     "  pointcut calls(): call(* Foo.*(..));\n" +
                                     "  before(): calls() { log(); }\n" +
                                     "  Object around(): calls() { return proceed(); }\n" +
                                     "  declare parents: Foo implements Bar;\n" +
                                     "  declare @type: Foo: @Marked;\n" +
                                     "  public int Foo.count = 0;\n" +
                                     "  void a.Foo.reset() { count = 0; }\n" +
                                     "}\n" +
                                     "class Helper { }");
    assertEquals(List.of("PACKAGE_STATEMENT:package a ;", "IMPORT_LIST:import b . C ;",
                         "MODIFIER_LIST:public privileged",
                         "MODIFIER_LIST:", "AJ:POINTCUT:pointcut calls ( ) : call ( * Foo . * ( . . ) ) ;",
                         "MODIFIER_LIST:", "AJ:ADVICE:before ( ) : calls ( ) { log ( ) ; }",
                         "MODIFIER_LIST:", "AJ:ADVICE:Object around ( ) : calls ( ) { return proceed ( ) ; }",
                         "AJ:UNSUPPORTED:declare parents : Foo implements Bar ;",
                         "AJ:INTER_TYPE_TYPE_ANNOTATION:declare @ type : Foo : @ Marked ;",
                         "MODIFIER_LIST:public", "AJ:INTER_TYPE_REFERENCE:Foo .", "AJ:INTER_TYPE_FIELD:public int Foo . count = 0 ;",
                         "MODIFIER_LIST:", "AJ:INTER_TYPE_REFERENCE:a . Foo .", "AJ:INTER_TYPE_METHOD:void a . Foo . reset ( ) { count = 0 ; }",
                         "AJ:ASPECT:public privileged aspect Trace { " +
                         "pointcut calls ( ) : call ( * Foo . * ( . . ) ) ; " +
                         "before ( ) : calls ( ) { log ( ) ; } " +
                         "Object around ( ) : calls ( ) { return proceed ( ) ; } " +
                         "declare parents : Foo implements Bar ; " +
                         "declare @ type : Foo : @ Marked ; " +
                         "public int Foo . count = 0 ; " +
                         "void a . Foo . reset ( ) { count = 0 ; } }",
                         "MODIFIER_LIST:", "CLASS:class Helper { }", "AJ_FILE:" + String.join(" ", builder.myTexts)),
                 builder.nodes);
    assertEquals(List.of(), builder.errors);
  }

  @Test
  void strayTokensAtTopLevelAndAnOpenAspectAreErrors() {
    RecordingBuilder builder = parse("; foo aspect A { int x;");
    assertEquals(List.of("Class, interface, enum or aspect definition expected", "'}' expected"), builder.errors);
  }
}
