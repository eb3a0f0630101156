/*
 * Peer for a java.awt.Panel that creates a native panel view with no inner container, after first
 * initializing the container. It is not focusable and does not handle wheel scrolling. On a
 * display change it notifies the panel itself and then walks the whole component tree below it
 * depth-first, so every nested container's children are notified before that container.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.peer.PanelPeer;

import sun.awt.AWTAccessor;

public class CPanel extends ContainerModel implements PanelPeer{
	public static CPanel create(Panel target) {
		CPanel p = new CPanel(target);
		p.initPeer();
		return p;
	}

		
	CPanel(Component target)
	{
		super(target);
	}

	protected long initPeer(long parent)
	{
		// initContainer runs before the native panel is created.
		initContainer();	
		Rectangle bounds = fTarget.getBounds();
		return createNativePanel(parent, bounds.x, bounds.y, bounds.width, bounds.height,
		                         fTarget.isEnabled(), fTarget.isVisible(), 
								 fTarget.getFont(), fTarget.getBackground(), fTarget.isBackgroundSet(),
								 fTarget.getForeground(), fTarget.isForegroundSet(), fTarget.getCursor(), 0 /*no inner view*/);
	}
	
	protected native long createNativePanel(long parent,	int x, int y, int width, int height,
                                            boolean enabled, boolean visible, 
                                            Font font,  Color backgroundColor,
                                            boolean backgroundColorIsSet, Color foreground,
                                            boolean foregroundIsSet, Cursor cursor,
                                            long innerContainer);

	protected native long setInnerView(long selfView, long newInnerContainer, boolean forForm);

	public boolean handlesWheelScrolling() {return false;}	

	public boolean isFocusable() { return false; }
	
	private void recursiveDisplayChanged(java.awt.Component component) {
		if (component instanceof java.awt.Container) {
			java.awt.Container c = (java.awt.Container)component;
			java.awt.Component children[] = c.getComponents();
			for (int i = 0; i < children.length; i++) {
				recursiveDisplayChanged(children[i]);
			}
		}
		// A component is reached only after all of its descendants. Peers that are missing or are
		// not CComponent are skipped.
		java.awt.peer.ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(component);
		if (peer != null && peer instanceof CComponent) ((CComponent)peer).displayChanged();
	}
	public void displayChanged() {
		// The panel handles its own change first, and then each child subtree is passed to the
		// recursive walk.
		super.displayChanged();
		java.awt.Component children[] = ((java.awt.Container)fTarget).getComponents();
		for (int i = 0; i < children.length; i++) {
			recursiveDisplayChanged(children[i]);
		}
	}
}
