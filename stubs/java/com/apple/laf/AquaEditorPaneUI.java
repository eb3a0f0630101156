/* Stand-in for Apple's com.apple.laf.AquaEditorPaneUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaEditorPaneUI extends javax.swing.plaf.basic.BasicEditorPaneUI {}
