/*
 * Deprecated apple.laf name for com.apple.laf.AquaPanelUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaPanelUI extends com.apple.laf.AquaPanelUI {}
