/* Stand-in for Apple's com.apple.laf.AquaButtonCheckBoxUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaButtonCheckBoxUI extends javax.swing.plaf.basic.BasicCheckBoxUI {}
