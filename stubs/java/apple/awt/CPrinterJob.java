/*
 * Stand-in for the host's apple.awt.CPrinterJob, Cocoa's printing: the JDK's PostScript printer job.
 */
package apple.awt;

public class CPrinterJob extends sun.print.PSPrinterJob {
}
