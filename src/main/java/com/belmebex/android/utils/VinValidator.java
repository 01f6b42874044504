/*
 * Checks a vehicle identification number by its check digit. Hyphens are removed and letters
 * uppercased, and then the result must have exactly 17 characters. A weighted sum of the character
 * codes modulo 11 must equal the ninth character. A remainder of 10 is matched by 'X'.
 */
package com.belmebex.android.utils;

public class VinValidator {

	public static boolean isValidVin(String vinToValidate) {

		int[] vinCodeToNumber = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 0, 1, 2, 3, 4, 5, 0, 7, 0, 9, 2, 3, 4, 5, 6, 7, 8, 9 };

		int[] vinWeights = new int[] { 8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2 };

		vinToValidate = vinToValidate.replaceAll("-", "").toUpperCase();

		if (vinToValidate.length() != 17) {
			return false;
		}

		int checkSum = 0;

		for (int index = 0; index < 17; index++) {

			int weight = 0;
			int code = 0;

			char vinChar = vinToValidate.charAt(index);
			weight = vinWeights[index];

			// Letters are mapped through the code table, and a letter whose entry is 0 is
			// rejected. Any character that is not a digit or an A–Z letter is rejected.
			if (vinChar >= 'A' && vinChar <= 'Z') {
				code = vinCodeToNumber[((int) vinChar) - 65];
				if (code == 0) {
					return false;
				}
			} else if (vinChar >= '0' && vinChar <= '9') {
				code = ((int) vinChar) - 48;
			} else {
				return false;
			}

			checkSum += (code * weight);
		}

		int modulus = checkSum % 11;

		char checkDigit = vinToValidate.charAt(8);

		if (checkDigit != 'X' && (checkDigit < '0' || checkDigit > '9')) {
			return false;
		}

		// For example, a remainder of 7 needs '7' in the ninth position, and a remainder of 10
		// needs 'X'.
		if (modulus == 10 && checkDigit == 'X') {
			return true;
		}

		return modulus == ((int) checkDigit) - 48;
	}
}
