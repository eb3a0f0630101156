/*
 * Lays out a section box with the document's margins as insets. When the document has a positive
 * DOCUMENT_WIDTH, the X-axis minimum, preferred and maximum spans are all fixed to that width, so
 * the section cannot stretch or shrink horizontally. Otherwise every call falls through to
 * BoxView.
 */
package rtf.view;

import java.awt.Insets;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

import rtf.AdvancedRTFDocument;

public class SectionView extends BoxView {

	public SectionView(Element elem, int axis) {	super(elem, axis);	}
	
	/**
	 * Insets are refreshed from the document on each layout so that margin changes take effect at
	 * the next layout.
	 */
	protected void layout(int width, int height) {
		AdvancedRTFDocument doc = (AdvancedRTFDocument)this.getDocument();
		Insets margins = doc.getDocumentMargins();
		this.setInsets((short)margins.top, (short)margins.left, (short)margins.bottom, (short)margins.right);
		if (doc.DOCUMENT_WIDTH > 0) {
			// With a fixed width of 600 and left and right margins of 50, children are laid out in
			// 500.
			super.layout(doc.DOCUMENT_WIDTH - margins.left - margins.right, height);
		} else {
			super.layout(width, height);
		}
	}

	/**
	 * The three span methods share one rule: a fixed positive width overrides X; Y is untouched.
	 */
	public float getMinimumSpan(int axis) {
		if (axis == View.X_AXIS) {
			AdvancedRTFDocument doc = (AdvancedRTFDocument)this.getDocument();
			if (doc.DOCUMENT_WIDTH > 0) return doc.DOCUMENT_WIDTH;
			else return super.getMinimumSpan(axis);
		} else {
			return super.getMinimumSpan(axis);
		}
	}
	public float getMaximumSpan(int axis) {
		if (axis == View.X_AXIS) {
			AdvancedRTFDocument doc = (AdvancedRTFDocument)this.getDocument();
			if (doc.DOCUMENT_WIDTH > 0) return doc.DOCUMENT_WIDTH;
			else return super.getMaximumSpan(axis);
		} else {
			return super.getMaximumSpan(axis);
		}
	}
	public float getPreferredSpan(int axis) {
		if (axis == View.X_AXIS) {
			AdvancedRTFDocument doc = (AdvancedRTFDocument)this.getDocument();
			if (doc.DOCUMENT_WIDTH > 0) return doc.DOCUMENT_WIDTH;
			else return super.getPreferredSpan(axis);
		} else {
			return super.getPreferredSpan(axis);
		}
	}

}
