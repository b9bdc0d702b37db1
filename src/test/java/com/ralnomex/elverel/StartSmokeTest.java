package com.ralnomex.elverel;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartSmokeTest {
	@Test
	public void startsToMain() {
		assertNotNull(AppHost.start());
		AppHost.login(RuntimeEnvironment.getApplication(), "tester1", "pass1234");
	}
}
