/*
 * Holds a native pointer and releases it through nativeCFRelease on dispose or finalization;
 * dispose zeroes the pointer, so a second call releases nothing.
 */
package apple.awt;

public class CFRetainedResource {
	protected long ptr;

	private static native void nativeCFRelease(long ptr);
	
	protected CFRetainedResource(final long ptr) {
		setPtr(ptr);
	}
	
	protected void setPtr(final long ptr) {
		this.ptr = ptr;
	}
	
	protected synchronized void dispose() {
		if(this.ptr != 0l) {
			CFRetainedResource.nativeCFRelease(this.ptr);
		}
		
		this.ptr = 0l;
	}
	
	protected void finalize() throws Throwable {
		dispose();
	}
}
