/*
 * A print attribute that wraps a native print-info handle stored as a long. Equality compares the
 * handle values, and the name and category are fixed.
 */
package apple.awt;

import java.io.Serializable;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintJobAttribute;
import javax.print.attribute.PrintRequestAttribute;

public final class NSPrintInfo implements PrintJobAttribute, PrintRequestAttribute, Serializable, Cloneable {
    private long fNSPrintInfo;

    public NSPrintInfo(final long nsPrintInfo) {
        this.fNSPrintInfo = nsPrintInfo;
    }

    public long getValue() {
        return this.fNSPrintInfo;
    }

    @Override
    public boolean equals(final Object o) {
        return o != null && o instanceof NSPrintInfo && this.fNSPrintInfo == ((NSPrintInfo)o).fNSPrintInfo;
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of the handle, so equal handles always hash alike while
        // distinct handles can collide.
        return (int)this.fNSPrintInfo;
    }

    @Override
    public String toString() {
        return "" + this.fNSPrintInfo;
    }

    @Override
    public final Class<? extends Attribute> getCategory() {
        // Because the category is this class itself, an attribute set holds at most one
        // NSPrintInfo.
        return NSPrintInfo.class;
    }

    @Override
    public final String getName() {
        return "nsPrintInfo";
    }
}
