/*
 * Acts as the peer for an AWT container and passes size queries to its target. It keeps insets and
 * a count of nested validations, so the native begin and end calls happen only at the outermost
 * level. It walks the target's children and hands their heavyweight peers to native code in order
 * through the model pointer. beginValidate and endValidate must be called in pairs.
 */
package apple.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.peer.ContainerPeer;
import java.util.Vector;

import sun.awt.AWTAccessor;
import sun.awt.SunGraphicsCallback;

public abstract class ContainerModel extends ComponentModel implements ContainerPeer {
    /**
     * Depth of nested beginValidate calls. The native begin call runs only when this goes from 0
     * to 1, and the native end call only when it returns to 0.
     */
    private int isValidating = 0;
    Insets fInsets = new Insets(0, 0, 0, 0);

    public ContainerModel(final Container container) {
        super(container);
    }

    ContainerModel(final Component target) {
        super(target);
    }

    @Override
    protected void initPeer() {
        super.initPeer();
    }

    void initContainer() {
        fNSView = -1L;
    }

    @Override
    protected void disposeImpl() {
        super.disposeImpl();
    }

    public Rectangle getBounds() {
        return fTarget.getBounds();
    }

    /**
     * A container target prints itself through super, and then the callback prints both its
     * lightweight and heavyweight children. Any other target prints itself directly.
     */
    public void print(final Graphics graphics) {
        if (fTarget instanceof Container) {
            super.print(graphics);
            SunGraphicsCallback.PrintHeavyweightComponentsCallback.getInstance().runComponents(((Container)fTarget).getComponents(), graphics, SunGraphicsCallback.LIGHTWEIGHTS | SunGraphicsCallback.HEAVYWEIGHTS);
        } else {
            fTarget.print(graphics);
        }
    }

    /**
     * Offsets the origin by the left and top insets and subtracts only those two from the size.
     * For example, bounds of 100x80 with left 5 and top 20 give (5, 20, 95, 60).
     */
    protected Rectangle getSurfaceBounds() {
        final Rectangle bounds = getBounds();
        return new Rectangle(getInsets().left, getInsets().top, bounds.width - getInsets().left, bounds.height - getInsets().top);
    }

    public Insets getInsets() {
        return fInsets;
    }

    public void beginValidate() {
        if (isValidating == 0) {
            _beginValidate(fModelPtr);
        }
        ++isValidating;
    }

    private native void _beginValidate(long model);

    public void endValidate() {
        --isValidating;
        if (isValidating == 0) {
            _endValidate(fModelPtr);
        }
    }

    private native void _endValidate(long model);

    public boolean isRestackSupported() {
        return true;
    }

    /**
     * The peers are gathered in child order, and the native restack call is skipped when no child
     * has a heavyweight peer.
     */
    public void restack() {
        final Vector vector = new Vector();
        restack((Container)fTarget, vector);
        if (vector.size() > 0) {
            _restack(fModelPtr, vector.toArray());
        }
    }

    /**
     * Walks the tree depth first. A heavyweight child is added only if it already has a peer. A
     * lightweight child that is a container is descended into, so its heavyweight descendants join
     * the list in their place in the order.
     */
    private void restack(final Container container, final Vector vector) {
        for (int i = 0; i < container.getComponentCount(); ++i) {
            final Component component = container.getComponent(i);
            if (!component.isLightweight() && AWTAccessor.getComponentAccessor().getPeer(component) != null) {
                vector.add(AWTAccessor.getComponentAccessor().getPeer(component));
            }

            if (component.isLightweight() && component instanceof Container) {
                restack((Container)component, vector);
            }
        }
    }

    private native void _restack(long model, Object[] peers);

    public Insets insets() {
        return getInsets();
    }

    @Override
    public void setVisible(final boolean b) {
        // Lazy drawing is cleared only when hiding and only for OSXSurfaceData surfaces, before
        // the base class changes visibility.
        if (!b && getSurfaceData() instanceof OSXSurfaceData) {
            ((OSXSurfaceData)getSurfaceData()).clearLazyDrawing();
        }

        super.setVisible(b);
    }
}
