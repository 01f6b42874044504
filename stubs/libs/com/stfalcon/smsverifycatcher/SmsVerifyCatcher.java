/* Stand-in for SmsVerifyCatcher (not served): the code only declares a field of this type. */
package com.stfalcon.smsverifycatcher;

public class SmsVerifyCatcher {
}
