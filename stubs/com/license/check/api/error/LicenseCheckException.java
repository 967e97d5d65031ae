/*
 * Stand-in for the licence checker's LicenseCheckException (the checker is not served by any
 * registry here).
 */
package com.license.check.api.error;

public class LicenseCheckException extends Exception {
}
