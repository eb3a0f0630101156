package apple.awt;

import java.awt.AWTKeyStroke;
import java.awt.Toolkit;

import sun.awt.EmbeddedFrame;

// A CEmbeddedFrame is a container for embedding AWT
// components in a foreign (non-AWT) Cocoa window hierarchy.

public class CEmbeddedFrame extends EmbeddedFrame {
	
	protected long handle;
	
	public CEmbeddedFrame(long ptr) {
		handle = ptr;
		// handle is assigned before setPeer, so it already holds ptr when createEmbeddedFrame
		// receives this frame.
		setPeer(((CToolkit) Toolkit.getDefaultToolkit()).createEmbeddedFrame(this));
		this.show();
	}

  public void registerAccelerator(AWTKeyStroke ks) {}
  public void unregisterAccelerator(AWTKeyStroke ks) {}
}
