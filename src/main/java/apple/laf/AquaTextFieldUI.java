/*
 * Deprecated apple.laf name for com.apple.laf.AquaTextFieldUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaTextFieldUI extends com.apple.laf.AquaTextFieldUI {}
