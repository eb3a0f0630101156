/*
 * Deprecated apple.laf name for com.apple.laf.AquaProgressBarUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaProgressBarUI extends com.apple.laf.AquaProgressBarUI {}
