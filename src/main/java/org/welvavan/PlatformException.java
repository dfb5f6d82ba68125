/*
 * Checked exception declaring no members beyond what Exception provides.
 */
package org.welvavan;

public class PlatformException extends Exception {
}
