/*
 * Deprecated apple.laf name for AquaButtonCheckBoxUI, adding no members of its own.
 */
package apple.laf;

import com.apple.laf.AquaButtonCheckBoxUI;

@Deprecated
public class AquaCheckBoxUI extends AquaButtonCheckBoxUI {}
