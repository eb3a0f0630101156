/*
 * Deprecated apple.laf name for com.apple.laf.AquaListUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaListUI extends com.apple.laf.AquaListUI {}
