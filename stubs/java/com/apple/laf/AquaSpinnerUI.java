/* Stand-in for Apple's com.apple.laf.AquaSpinnerUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaSpinnerUI extends javax.swing.plaf.basic.BasicSpinnerUI {}
