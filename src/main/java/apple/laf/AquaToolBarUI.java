/*
 * Deprecated apple.laf name for com.apple.laf.AquaToolBarUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaToolBarUI extends com.apple.laf.AquaToolBarUI {}
