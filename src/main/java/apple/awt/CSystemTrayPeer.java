/*
 * Reports every tray icon size as one fixed Dimension built from CTrayIconPeer's width and height
 * constants.
 */
package apple.awt;

import java.awt.Dimension;
import java.awt.peer.SystemTrayPeer;

public class CSystemTrayPeer implements SystemTrayPeer {
    
    @Override
    public Dimension getTrayIconSize() {
        return new Dimension(CTrayIconPeer.TRAY_ICON_WIDTH, CTrayIconPeer.TRAY_ICON_HEIGHT);
    }
}
