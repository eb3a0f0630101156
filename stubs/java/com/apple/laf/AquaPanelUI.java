/* Stand-in for Apple's com.apple.laf.AquaPanelUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaPanelUI extends javax.swing.plaf.basic.BasicPanelUI {}
