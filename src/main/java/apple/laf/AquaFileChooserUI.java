/*
 * Deprecated subclass whose constructor passes the given JFileChooser straight to its
 * com.apple.laf parent.
 */
package apple.laf;

import javax.swing.JFileChooser;

@Deprecated
public class AquaFileChooserUI extends com.apple.laf.AquaFileChooserUI {
	
	@Deprecated
	public AquaFileChooserUI(final JFileChooser jfilechooser) {
		super(jfilechooser);
	}
}
