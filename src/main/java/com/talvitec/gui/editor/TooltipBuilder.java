package com.talvitec.gui.editor;

/** Builds the HTML body of a canvas tooltip. */
final class TooltipBuilder {

	private StringBuilder html = new StringBuilder();

	TooltipBuilder(EditorPanel editor) {
	}

	/** Appends user text, escaped. */
	void text(String text) {
		html.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>"));
	}

	/** Appends text that is already HTML. */
	void html(String text) {
		html.append(text);
	}

	void beginBold() {
		html.append("<b>");
	}

	void endBold() {
		html.append("</b>");
	}

	void beginItalic() {
		html.append(" <i>");
	}

	void endItalic() {
		html.append("</i> ");
	}

	void lineBreak() {
		html.append("<br>");
	}

	/** Starts a new paragraph unless nothing is written yet. */
	void newParagraph() {
		if (html.length() > 0)
			html.append("<br>");
	}

	void beginIndent() {
		html.append("<div style=\"margin-left:8px\">");
	}

	void endIndent() {
		html.append("</div>");
	}

	@Override
	public String toString() {
		return html.toString();
	}
}
