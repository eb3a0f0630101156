/* Stand-in for Apple's com.apple.laf.AquaComboBoxUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaComboBoxUI extends javax.swing.plaf.basic.BasicComboBoxUI {}
