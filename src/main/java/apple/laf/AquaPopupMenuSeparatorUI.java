/*
 * Deprecated apple.laf name for com.apple.laf.AquaPopupMenuSeparatorUI, adding no members of its
 * own.
 */
package apple.laf;

@Deprecated
public class AquaPopupMenuSeparatorUI extends com.apple.laf.AquaPopupMenuSeparatorUI {}
