/* Stand-in for Apple's com.apple.laf.AquaLookAndFeel: Swing's Metal look and feel under the Aqua names, with Aqua's control fonts. */
package com.apple.laf;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AquaLookAndFeel extends MetalLookAndFeel {
    public String getName() {
        return "Mac OS X";
    }

    public String getID() {
        return "Aqua";
    }

    public String getDescription() {
        return "Aqua Look and Feel for Mac OS X";
    }

    public UIDefaults getDefaults() {
        UIDefaults defaults = super.getDefaults();
        // Unlike Apple's, these defaults keep Metal's UI delegates rather than the Aqua ones; only
        // these fonts become Aqua's.
        for (String key : new String[] {"Button.font", "CheckBox.font", "ComboBox.font", "Label.font", "List.font",
                "RadioButton.font", "TextField.font", "TextArea.font", "ToggleButton.font"}) {
            defaults.put(key, AquaFonts.getControlTextFont());
        }
        defaults.put("ToolTip.font", AquaFonts.getControlTextSmallFont());
        return defaults;
    }
}
