package apple.awt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CColorPaint extends CColor {
	static final long serialVersionUID = -7032883349756409272L;
	
	private static native byte[] archive(long nsColor);
	private static native long unarchive(byte[] arr, int len);
	
	public CColorPaint(long nsColor, int r, int g, int b, int a) {
		super(nsColor, r, g, b, a);
	}
	
	public CColorPaint(long nsColor, int r, int g, int b) {
		super(nsColor, r, g, b);
	}
	
	/**
	 * Must mirror writeObject: an int length, that many archived bytes, then the default fields. A
	 * length of 0 leaves fNSColor at 0.
	 */
	private synchronized void readObject(ObjectInputStream stream)
		throws IOException, ClassNotFoundException {
		// unarchive the color from the stream
		int capacity = stream.readInt();
		fNSColor = 0;
		if (capacity > 0) {
			byte[] arr = new byte[capacity];
			
			stream.readFully(arr, 0, capacity);
			fNSColor = unarchive(arr, capacity);
		}
		
		stream.defaultReadObject();
		
		// make sure the Color rgb is correct now that fNSColor is valid
		updateColorFromNative();
	}
	
	private synchronized void writeObject(ObjectOutputStream stream) throws IOException {
		// archive the color into the stream
		byte[] arr = archive(fNSColor);
		// A null archive is written as length 0, which readObject reads as no native color.
		if (arr != null) {
			stream.writeInt(arr.length);
			stream.write(arr);
		}
		else
			stream.writeInt(0);
		
		stream.defaultWriteObject();
	}
}
