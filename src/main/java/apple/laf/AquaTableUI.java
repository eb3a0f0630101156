/*
 * Deprecated apple.laf name for com.apple.laf.AquaTableUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaTableUI extends com.apple.laf.AquaTableUI {}
