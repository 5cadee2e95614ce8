/*
 * Gives the jEdit C token marker a shared keyword table that sorts words into three token classes.
 * Type names are KEYWORD3; qualifiers, control words and literals are KEYWORD1; and process,
 * system and logical words are KEYWORD2.
 */
package com.talvitec.gui.editor;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.CTokenMarker;
import org.syntax.jedit.tokenmarker.Token;

/** Highlights the declaration language: C syntax with its types and keywords. */
final class SyntaxTokenMarker extends CTokenMarker {

	/**
	 * Built on the first construction and then shared by every later instance.
	 */
	private static KeywordMap keywords;

	SyntaxTokenMarker() {
		super(false, getKeywordMap());
	}

	private static KeywordMap getKeywordMap() {
		if (keywords == null) {
			// The false argument makes keyword matching case-sensitive, so "Int" is not
			// highlighted.
			keywords = new KeywordMap(false);
			for (String type : "int bool clock chan void scalar struct typedef".split(" "))
				keywords.add(type, Token.KEYWORD3);
			for (String word : "const urgent broadcast meta commit if else for while do return true false".split(" "))
				keywords.add(word, Token.KEYWORD1);
			for (String word : "process system imply and or not".split(" "))
				keywords.add(word, Token.KEYWORD2);
		}
		return keywords;
	}
}
