/*
 * Checks DateUtil's phone, plate and password rules and needLogin's repeat guard. needLogin is
 * true without a stored "token" and also for a call that comes shortly after the previous one.
 */
package com.norrovio.fmcarapp.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	@Test
	public void phoneNumbersAreElevenDigitsStartingWithOne() {
		assertTrue(DateUtil.isPhoneNumber("13812345678"));
		// Ten digits is one short; the next cases fail on the first digit, on spaces and on null.
		assertFalse(DateUtil.isPhoneNumber("1381234567"));
		assertFalse(DateUtil.isPhoneNumber("23812345678"));
		assertFalse(DateUtil.isPhoneNumber("138 1234 5678"));
		assertFalse(DateUtil.isPhoneNumber(null));
	}

	@Test
	public void platesAreProvinceLetterAndFiveOrSixCharacters() {
		assertTrue(DateUtil.isCarNumber("京A12345"));
		// A lowercase letter after the province character passes, and six characters may follow
		// it.
		assertTrue(DateUtil.isCarNumber("粤bD12345"));
		assertFalse(DateUtil.isCarNumber("A12345"));
		assertFalse(DateUtil.isCarNumber("京112345"));
		assertFalse(DateUtil.isCarNumber("京A1234"));
	}

	@Test
	public void passwordsAreSixToSixteenLettersOrDigits() {
		assertTrue(DateUtil.isValidPassword("abc123"));
		assertTrue(DateUtil.isValidPassword("abcdefgh12345678"));
		assertFalse(DateUtil.isValidPassword("abc12"));
		assertFalse(DateUtil.isValidPassword("abcdefgh123456789"));
		assertFalse(DateUtil.isValidPassword("abc 123"));
	}

	@Test
	public void actionsNeedAStoredLoginAndDropQuickRepeats() {
		Context context = RuntimeEnvironment.getApplication();
		// The clock moves a full second before every check so that check lies outside the previous
		// call's repeat window.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertTrue(DateUtil.needLogin(context));
		context.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", "t1").commit();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertFalse(DateUtil.needLogin(context));
		// Only 200 ms after the previous call, needLogin reports true even though the token is
		// stored; a full second later it is false again.
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		assertTrue(DateUtil.needLogin(context));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertFalse(DateUtil.needLogin(context));
	}
}
