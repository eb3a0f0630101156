/* Stand-in for Apple's com.apple.laf.AquaButtonToggleUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaButtonToggleUI extends javax.swing.plaf.basic.BasicToggleButtonUI {}
