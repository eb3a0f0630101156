/*
 * Deprecated apple.laf name for com.apple.laf.AquaMenuUI, adding no members of its own.
 */
package apple.laf;

@Deprecated
public class AquaMenuUI extends com.apple.laf.AquaMenuUI {}
