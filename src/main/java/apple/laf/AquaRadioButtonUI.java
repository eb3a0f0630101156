/*
 * Deprecated apple.laf name for AquaButtonRadioUI, adding no members of its own.
 */
package apple.laf;

import com.apple.laf.AquaButtonRadioUI;

@Deprecated
public class AquaRadioButtonUI extends AquaButtonRadioUI {}
