/*
 * Deprecated apple.laf name for com.apple.laf.AquaTextAreaUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaTextAreaUI extends com.apple.laf.AquaTextAreaUI {}
