/*
 * Deprecated apple.laf name for com.apple.laf.AquaSplitPaneUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaSplitPaneUI extends com.apple.laf.AquaSplitPaneUI {}
