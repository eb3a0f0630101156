/*
 * Deprecated apple.laf name for AquaTextPasswordFieldUI, adding no members of its own.
 */
package apple.laf;

import com.apple.laf.AquaTextPasswordFieldUI;

@Deprecated
public class AquaPasswordFieldUI extends AquaTextPasswordFieldUI {}
