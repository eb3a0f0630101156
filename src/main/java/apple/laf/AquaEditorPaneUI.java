/*
 * Deprecated apple.laf name for com.apple.laf.AquaEditorPaneUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaEditorPaneUI extends com.apple.laf.AquaEditorPaneUI {}
