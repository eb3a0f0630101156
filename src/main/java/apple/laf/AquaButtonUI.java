/*
 * Deprecated apple.laf name for com.apple.laf.AquaButtonUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaButtonUI extends com.apple.laf.AquaButtonUI {}
