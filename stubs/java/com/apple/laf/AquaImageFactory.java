/* Stand-in for Apple's com.apple.laf.AquaImageFactory, the Aqua image and colour source of its runtime: apple.laf's subclass supplies what is called. */
package com.apple.laf;

public class AquaImageFactory {}
