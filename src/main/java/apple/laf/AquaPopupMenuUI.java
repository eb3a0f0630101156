/*
 * Deprecated apple.laf name for com.apple.laf.AquaPopupMenuUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaPopupMenuUI extends com.apple.laf.AquaPopupMenuUI {}
