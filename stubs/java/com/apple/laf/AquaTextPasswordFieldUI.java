/* Stand-in for Apple's com.apple.laf.AquaTextPasswordFieldUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaTextPasswordFieldUI extends javax.swing.plaf.basic.BasicPasswordFieldUI {}
