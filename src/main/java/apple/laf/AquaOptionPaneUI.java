/*
 * Deprecated apple.laf name for com.apple.laf.AquaOptionPaneUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaOptionPaneUI extends com.apple.laf.AquaOptionPaneUI {}
