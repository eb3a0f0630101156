/*
 * Deprecated apple.laf name for com.apple.laf.AquaTabbedPaneUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaTabbedPaneUI extends com.apple.laf.AquaTabbedPaneUI {}
