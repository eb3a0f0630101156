/*
 * Swing and AWT helpers: an equality test run through CToolkit.invokeAndWait, an icon wrapper that
 * scales both size and painting, and a window fade read from root pane client properties.
 * getFadeForWindow builds a fade, then perform blocks the calling thread while it steps window
 * opacity every 30 milliseconds for the chosen duration.
 */
package apple.awt;

import com.sun.awt.AWTUtilities;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

class Utilities {
    public static boolean doEquals(final Object a, final Object b, final Component treeLock) {
        // Identical references, including two nulls, answer true without dispatching.
        if (a == b) return true;
        // The result slot starts false, so a failed dispatch reports the objects as unequal; the
        // locks on it pass the value between threads.
        final boolean[] ret = new boolean[1];
        try {
            CToolkit.invokeAndWait(new Runnable() {
                public void run() {
                    synchronized (ret) {
                        ret[0] = a.equals(b);
                    }
                }
            }, treeLock);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        synchronized(ret) {
            return ret[0];
        }
    }

    static class ScaleIcon implements Icon {
        final Icon icon;
        final float scale;

        public ScaleIcon(final Icon icon, final float scale) {
            this.icon = icon;
            this.scale = scale;
        }

        public int getIconHeight() {
            // The scaled size is truncated, so a 15-pixel icon at scale 1.5 reports 22.
            return (int)(icon.getIconHeight() * scale);
        }

        public int getIconWidth() {
            return (int)(icon.getIconWidth() * scale);
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D)g;
            AffineTransform oldTx = g2.getTransform();
            AffineTransform newTx = (AffineTransform)oldTx.clone();
            // Scaling the cloned transform also scales x and y, so at scale 2 an icon asked for at
            // (10, 10) lands at (20, 20) in the original space.
            newTx.scale(scale, scale);
            g2.setTransform(newTx);
            Object oldInterpolation = g2.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            icon.paintIcon(c, g, x, y);
            // A hint that was unset before stays bicubic after painting, while the transform is
            // always restored.
            if (oldInterpolation != null)
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, oldInterpolation);
            g2.setTransform(oldTx);
        }
    }

    static class WindowFade {
        static final int FADE_REPAINT_INTERVAL = 30;

        final long fadeDuration;
        final boolean visible;

        static WindowFade getFadeForWindow(final Window wnd, final boolean visible) {
            if (!(wnd instanceof RootPaneContainer))
                return null;
            final JRootPane pane = ((RootPaneContainer)wnd).getRootPane();
            if (pane == null)
                return null;
            // A delegate component in the root pane can supply the fade settings. Without one, the
            // root pane itself is checked.
            Object delegate = pane.getClientProperty("apple.awt._windowFadeDelegate");
            if (delegate != null) {
                return getFadeFor(wnd, delegate, visible);
            }
            else
                return getFadeFor(wnd, pane, visible);
        }

        /*
         * the fade property may be a Number (duration in milliseconds) or Boolean.TRUE (250 milliseconds)
         */
        static WindowFade getFadeFor(final Window wnd, final Object delegate, final boolean visible) {
            if (!(delegate instanceof JComponent))
                return null;

            Object fade = ((JComponent)delegate).getClientProperty(visible ? "apple.awt._windowFadeIn" : "apple.awt._windowFadeOut");
            if (fade == null)
                return null;

            // A Number is used as it is; Boolean.TRUE becomes 250, and false or any other type
            // means no fade.
            if (fade instanceof Number)
                ;
            else if (fade instanceof Boolean && ((Boolean)fade).booleanValue()) {
                fade = new Integer(250);
            }
            else
                return null;

            // Fractional values are truncated by longValue, so 100.7 gives 100; zero or negative
            // durations mean no fade.
            long duration = ((Number)fade).longValue();
            if (duration <= 0)
                return null;
            return new WindowFade(duration, visible);
        }

        public WindowFade(long duration, boolean visible) {
            this.fadeDuration = duration;
            this.visible = visible;
        }

        /**
         * Runs on the calling thread and returns only when the fade ends or the thread is
         * interrupted.
         */
        public void perform(final Window wnd, final float alpha) {
            long now = System.currentTimeMillis();
            long end = now + fadeDuration;
            if (visible)
                fadeInWindowSync(wnd, now, end, alpha);
            else
                fadeOutWindowSync(wnd, now, end, alpha);
        }

        void fadeInWindowSync(final Window window, long start, long end, float alpha) {
            long now = start;
            try {
                // Opacity rises linearly from 0 toward alpha, so with a 250 ms fade and alpha 1
                // the step at 125 ms sets 0.5. An interrupt ends the loop at the last opacity set.
                while (now < end) {
                    // linear fade
                    AWTUtilities.setWindowOpacity(window, (now - start) * alpha /  fadeDuration);
                    // wait for next frame
                    Thread.sleep(FADE_REPAINT_INTERVAL);
                    now = System.currentTimeMillis();
                }
            }
            catch (InterruptedException e) {
                // ignore
            }
        }

        void fadeOutWindowSync(final Window window, long start, long end, float alpha) {
            long now = start;
            try {
                // Opacity comes from the time read before each sleep, so the first step, one
                // interval in, still sets full alpha. Later steps fall toward 0 as now nears end.
                while (now < end) {
                    // wait for next frame
                    Thread.sleep(FADE_REPAINT_INTERVAL);
                    // linear fade
                    AWTUtilities.setWindowOpacity(window, (end - now) * alpha /  fadeDuration);
                    now = System.currentTimeMillis();
                }
            }
            catch (InterruptedException e) {
                // ignore
            }
        }
    }
}
