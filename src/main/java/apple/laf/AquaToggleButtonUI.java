/*
 * Deprecated apple.laf name for AquaButtonToggleUI, adding no members of its own.
 */
package apple.laf;

import com.apple.laf.AquaButtonToggleUI;

@Deprecated
public class AquaToggleButtonUI extends AquaButtonToggleUI {}
