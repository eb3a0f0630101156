/*
 * Lays out the first section view of an RTF document read by the example section editor kit, and
 * checks where its first paragraph lands. A positive DOCUMENT_WIDTH fixes all three horizontal
 * spans to that width, and the paragraph sits inside the document's margins whatever width is
 * offered. Zero lets the width given to setSize rule. Margins are read again at each layout, and a
 * document that names none gets 72 points at left, right and top.
 */
package rtf.view;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.swing.JEditorPane;
import javax.swing.text.View;

import org.junit.Test;

import rtf.AdvancedRTFDocument;
import rtf.example.SectionViewExample;

public class SectionViewTest {

	/** sample.rtf's section; its margins are 54 points left, 36 right, 18 top and 36 bottom. */
	private static SectionView sectionOf(int documentWidth) throws Exception {
		return sectionOf(documentWidth, SectionViewExample.class.getResourceAsStream("sample.rtf"));
	}

	private static SectionView sectionOf(int documentWidth, InputStream rtf) throws Exception {
		SectionViewExample.SectionEditorKit kit = new SectionViewExample.SectionEditorKit();
		AdvancedRTFDocument doc = (AdvancedRTFDocument) kit.createDefaultDocument();
		// Set before reading, on the document the kit just created.
		doc.DOCUMENT_WIDTH = documentWidth;
		try (InputStream in = rtf) {
			kit.read(in, doc, 0);
		}
		JEditorPane editor = new JEditorPane();
		editor.setEditorKit(kit);
		editor.setDocument(doc);
		// The root view's first child is the section.
		return (SectionView) editor.getUI().getRootView(editor).getView(0);
	}

	/** Lays the section out in the given size; the first paragraph's area within it. */
	private static Rectangle layOut(SectionView section, int width) {
		// The height is always 400. The paragraph's area is asked for within the same rectangle.
		section.setSize(width, 400);
		return section.getChildAllocation(0, new Rectangle(0, 0, width, 400)).getBounds();
	}

	@Test
	public void positiveDocumentWidthPinsTheSpanWithinTheMargins() throws Exception {
		SectionView section = sectionOf(600);
		assertEquals(600f, section.getPreferredSpan(View.X_AXIS), 0f);
		assertEquals(600f, section.getMinimumSpan(View.X_AXIS), 0f);
		assertEquals(600f, section.getMaximumSpan(View.X_AXIS), 0f);
		Rectangle paragraph = layOut(section, 900);
		// 900 is offered but the width is pinned: 600 - 54 - 36 = 510, starting at the 54,18
		// margins.
		assertEquals(new Rectangle(54, 18, 600 - 54 - 36, paragraph.height), paragraph);
	}

	@Test
	public void withoutDocumentWidthTheGivenWidthIsUsed() throws Exception {
		SectionView section = sectionOf(0);
		layOut(section, 800);
		// Laid out twice, and the second result is the one checked.
		Rectangle paragraph = layOut(section, 800);
		assertEquals(54, paragraph.x);
		// With no document width, the offered 800 rules: 800 - 54 - 36 = 710.
		assertEquals(800 - 54 - 36, paragraph.width);
		assertTrue("the long paragraph unwrapped", section.getPreferredSpan(View.X_AXIS) > 800f);
	}

	@Test
	public void marginChangeTakesEffectAtTheNextLayout() throws Exception {
		SectionView section = sectionOf(600);
		layOut(section, 900);
		AdvancedRTFDocument doc = (AdvancedRTFDocument) section.getDocument();
		// The margins object is changed in place with no notice. The next layout still uses it:
		// 600 - 100 - 36 = 464 at 100,10.
		doc.getDocumentMargins().left = 100;
		doc.getDocumentMargins().top = 10;
		Rectangle paragraph = layOut(section, 900);
		assertEquals(new Rectangle(100, 10, 600 - 100 - 36, paragraph.height), paragraph);
	}

	@Test
	public void aDocumentThatNamesNoMarginsKeepsAnInch() throws Exception {
		SectionView section = sectionOf(600, new ByteArrayInputStream("{\\rtf1\\ansi Hello\\par}".getBytes("US-ASCII")));
		Rectangle paragraph = layOut(section, 900);
		// With no margins named, the document keeps 72 points on each side, so the width is 600 -
		// 144 = 456.
		assertEquals(new Rectangle(72, 72, 600 - 144, paragraph.height), paragraph);
	}
}
