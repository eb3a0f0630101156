/*
 * Deprecated apple.laf name for com.apple.laf.AquaLabelUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaLabelUI extends com.apple.laf.AquaLabelUI {}
