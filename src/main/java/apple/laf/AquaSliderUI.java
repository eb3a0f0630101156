/*
 * Deprecated subclass whose constructor passes the given JSlider straight to its com.apple.laf
 * parent.
 */
package apple.laf;

import javax.swing.JSlider;

@Deprecated
public class AquaSliderUI extends com.apple.laf.AquaSliderUI {
	
	@Deprecated
	public AquaSliderUI(final JSlider s) {
		super(s);
	}
}
