/*
 * Deprecated apple.laf name for com.apple.laf.AquaTreeUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaTreeUI extends com.apple.laf.AquaTreeUI {}
