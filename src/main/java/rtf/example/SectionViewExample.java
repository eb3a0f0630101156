/*
 * Reads sample.rtf from the class path into the kit's own document before any view exists, then,
 * on the event thread, puts that document in an editor inside a scrolling frame. SectionEditorKit
 * supplies both the document type the kit reads into and a view factory that replaces only the
 * section's view.
 */
package rtf.example;

import java.io.InputStream;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.rtf.RTFEditorKit;

import rtf.AdvancedRTFDocument;
import rtf.view.SectionView;

/**
 * Shows sample.rtf in an editor whose section is a SectionView. An optional argument sets the
 * document's DOCUMENT_WIDTH.
 */
public class SectionViewExample {

	/** The RTF kit with an AdvancedRTFDocument and a SectionView for the section element. */
	public static class SectionEditorKit extends RTFEditorKit {
		public Document createDefaultDocument() {
			return new AdvancedRTFDocument();
		}

		public ViewFactory getViewFactory() {
			final ViewFactory usual = super.getViewFactory();
			// Only the section element gets a SectionView laid out top to bottom; every other
			// element goes to the RTF kit's usual factory.
			return elem -> AbstractDocument.SectionElementName.equals(elem.getName())
					? new SectionView(elem, View.Y_AXIS) : usual.create(elem);
		}
	}

	public static void main(String[] args) throws Exception {
		SectionEditorKit kit = new SectionEditorKit();
		AdvancedRTFDocument doc = (AdvancedRTFDocument) kit.createDefaultDocument();
		// Set before reading, so the width is in place by the first layout; an argument that is
		// not a number ends main with NumberFormatException.
		if (args.length > 0) doc.DOCUMENT_WIDTH = Integer.parseInt(args[0]);
		try (InputStream in = SectionViewExample.class.getResourceAsStream("sample.rtf")) {
			kit.read(in, doc, 0);
		}
		SwingUtilities.invokeLater(() -> {
			JEditorPane editor = new JEditorPane();
			editor.setEditorKit(kit);
			// setDocument must come after setEditorKit, because setting a kit replaces the pane's
			// document with a new one from the kit.
			editor.setDocument(doc);
			JFrame frame = new JFrame("SectionView");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(new JScrollPane(editor));
			frame.setSize(800, 500);
			frame.setVisible(true);
		});
	}
}
