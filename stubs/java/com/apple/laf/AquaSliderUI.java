/* Stand-in for Apple's com.apple.laf.AquaSliderUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

import javax.swing.JSlider;

public class AquaSliderUI extends javax.swing.plaf.basic.BasicSliderUI {
    public AquaSliderUI(JSlider slider) {
        super(slider);
    }
}
