/*
 * Deprecated apple.laf name for com.apple.laf.AquaTextPaneUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaTextPaneUI extends com.apple.laf.AquaTextPaneUI {}
