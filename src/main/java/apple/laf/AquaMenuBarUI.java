/*
 * Deprecated apple.laf name for com.apple.laf.AquaMenuBarUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaMenuBarUI extends com.apple.laf.AquaMenuBarUI {}
