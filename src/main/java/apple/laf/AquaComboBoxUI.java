/*
 * Deprecated apple.laf name for com.apple.laf.AquaComboBoxUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaComboBoxUI extends com.apple.laf.AquaComboBoxUI {}
