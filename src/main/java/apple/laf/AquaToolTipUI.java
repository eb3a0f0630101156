/*
 * Deprecated apple.laf name for com.apple.laf.AquaToolTipUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaToolTipUI extends com.apple.laf.AquaToolTipUI {}
