/*
 * Deprecated apple.laf name for com.apple.laf.AquaScrollBarUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaScrollBarUI extends com.apple.laf.AquaScrollBarUI {}
