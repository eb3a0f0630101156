package rtf;

import java.awt.Insets;

import javax.swing.text.DefaultStyledDocument;

/**
 * A styled document that the RTF kit reads into, with the page geometry its views lay it out by.
 */
public class AdvancedRTFDocument extends DefaultStyledDocument {

	/** The document's width in points; zero or less leaves the width to the view's container. */
	public int DOCUMENT_WIDTH = 0;

	/** The page margins in points, made when first asked for: at the first layout, after reading. */
	private Insets documentMargins;

	/**
	 * The margins that the RTF file names (the kit keeps them as the properties margt, margl,
	 * margb and margr), one inch (72 points) on a side it names none for. A change to these
	 * Insets shows at the next layout.
	 */
	public Insets getDocumentMargins() {
		if (documentMargins == null) {
			documentMargins = new Insets(margin("margt"), margin("margl"), margin("margb"), margin("margr"));
		}
		return documentMargins;
	}

	private int margin(String property) {
		Object points = getProperty(property);
		return points instanceof Number ? Math.round(((Number) points).floatValue()) : 72;
	}
}
