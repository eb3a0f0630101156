package rtf;

import java.awt.Insets;

import javax.swing.text.DefaultStyledDocument;

/**
 * A styled document that the RTF kit reads into, with the page geometry its views lay it out by.
 */
public class AdvancedRTFDocument extends DefaultStyledDocument {

	/** The document's width in points; zero or less leaves the width to the view's container. */
	public int DOCUMENT_WIDTH = 0;

	/** One inch (72 points) on each side; a change to these Insets shows at the next layout. */
	private Insets documentMargins = new Insets(72, 72, 72, 72);

	public Insets getDocumentMargins() {
		return documentMargins;
	}
}
