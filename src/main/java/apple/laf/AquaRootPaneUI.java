/*
 * Deprecated apple.laf name for com.apple.laf.AquaRootPaneUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaRootPaneUI extends com.apple.laf.AquaRootPaneUI {}
