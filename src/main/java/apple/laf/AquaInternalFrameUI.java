/*
 * Deprecated subclass whose constructor passes the given JInternalFrame straight to its
 * com.apple.laf parent.
 */
package apple.laf;

import javax.swing.JInternalFrame;

@Deprecated
public class AquaInternalFrameUI extends com.apple.laf.AquaInternalFrameUI {
	
	@Deprecated
	public AquaInternalFrameUI(final JInternalFrame c) {
		super(c);
	}
}
