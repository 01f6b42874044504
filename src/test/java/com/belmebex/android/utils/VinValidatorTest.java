/*
 * Checks VinValidator.isValidVin against VINs whose ninth character, the check digit, does or does
 * not fit the rest, and against wrong lengths and wrong characters.
 */
package com.belmebex.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VinValidatorTest {

    @Test
    public void acceptsVinWhoseCheckDigitMatches() {
        assertTrue(VinValidator.isValidVin("1M8GDM9AXKP042788"));
        // The same VIN in lowercase, and then split by hyphens, must both be accepted.
        assertTrue(VinValidator.isValidVin("1hgcm82633a004352"));
        assertTrue(VinValidator.isValidVin("1HGCM-82633-A004352"));
    }

    @Test
    public void rejectsWrongCheckDigitLengthAndLetters() {
        // Differs from the first valid VIN only in its ninth character, the check digit.
        assertFalse(VinValidator.isValidVin("1M8GDM9A1KP042788"));
        // 16 characters, one short of a VIN.
        assertFalse(VinValidator.isValidVin("1HGCM82633A00435"));
        // 18 characters, one too many.
        assertFalse(VinValidator.isValidVin("1HGCM82633A0043520"));
        // The letter I, which VINs never use, takes the place of a digit.
        assertFalse(VinValidator.isValidVin("1HGCM8263IA004352"));
        // A symbol in place of a digit.
        assertFalse(VinValidator.isValidVin("1HGCM8263?A004352"));
    }
}
