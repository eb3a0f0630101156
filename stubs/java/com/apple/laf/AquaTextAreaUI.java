/* Stand-in for Apple's com.apple.laf.AquaTextAreaUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaTextAreaUI extends javax.swing.plaf.basic.BasicTextAreaUI {}
