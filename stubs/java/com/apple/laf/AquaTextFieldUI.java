/* Stand-in for Apple's com.apple.laf.AquaTextFieldUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaTextFieldUI extends javax.swing.plaf.basic.BasicTextFieldUI {}
