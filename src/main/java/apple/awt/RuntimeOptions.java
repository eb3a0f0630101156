package apple.awt;

/**
 * The layer's settings, read once from system properties: the renderer
 * (apple.awt.graphics.renderer: quartz, sun2d or opengl; Quartz by default), the brushed-metal
 * window look (apple.awt.brushMetalLook), the lazy-flushing rate in frames a second
 * (apple.awt.lazyFlushingFPS, 60) and coloured tray icons (apple.awt.colorSystemTrayIcons).
 */
public class RuntimeOptions {
    private static final RuntimeOptions sCurrentOptions = new RuntimeOptions();

    private final int fRenderer;
    public final boolean UseBrushMetalLook;
    public final int LazyFlushingFPS;
    private final boolean fColorSystemTrayIcons;

    private RuntimeOptions() {
        String renderer = System.getProperty("apple.awt.graphics.renderer", "quartz");
        fRenderer = "opengl".equals(renderer) ? 3 : "sun2d".equals(renderer) ? 2 : 1;
        UseBrushMetalLook = Boolean.getBoolean("apple.awt.brushMetalLook");
        LazyFlushingFPS = Integer.getInteger("apple.awt.lazyFlushingFPS", 60);
        fColorSystemTrayIcons = Boolean.getBoolean("apple.awt.colorSystemTrayIcons");
    }

    public static RuntimeOptions getCurrentOptions() {
        return sCurrentOptions;
    }

    public static int getRenderer() {
        return sCurrentOptions.fRenderer;
    }

    public boolean getColorSystemTrayIconsEnabled() {
        return fColorSystemTrayIcons;
    }
}
