/*
 * Stand-in for Java 6's sun.security.action.LoadLibraryAction, which JDK 17 dropped: a privileged
 * action that loads a native library by name. Compiled into java.base with --patch-module.
 */
package sun.security.action;

public class LoadLibraryAction implements java.security.PrivilegedAction<Void> {
    private final String libName;

    public LoadLibraryAction(String libName) {
        this.libName = libName;
    }

    public Void run() {
        System.loadLibrary(libName);
        return null;
    }
}
