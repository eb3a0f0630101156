/* Stand-in for Apple's com.apple.laf.AquaButtonRadioUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaButtonRadioUI extends javax.swing.plaf.basic.BasicRadioButtonUI {}
