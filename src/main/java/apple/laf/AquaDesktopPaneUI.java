/*
 * Deprecated apple.laf name for AquaInternalFramePaneUI, adding no members of its own.
 */
package apple.laf;

import com.apple.laf.AquaInternalFramePaneUI;

@Deprecated
public class AquaDesktopPaneUI extends AquaInternalFramePaneUI {}
