/*
 * Deprecated apple.laf name for com.apple.laf.AquaTableHeaderUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaTableHeaderUI extends com.apple.laf.AquaTableHeaderUI {}
