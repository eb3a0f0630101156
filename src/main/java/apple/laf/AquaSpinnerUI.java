/*
 * Deprecated apple.laf name for com.apple.laf.AquaSpinnerUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaSpinnerUI extends com.apple.laf.AquaSpinnerUI {}
