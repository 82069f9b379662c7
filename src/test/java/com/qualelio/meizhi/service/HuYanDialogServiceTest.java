/*
 * Checks the eye-rest service. Launching the app stores a 30-minute default and starts the service
 * with it. Running the timer task by hand shows the rest dialog, which reveals its colour layer
 * after about five more seconds and has closed itself within three minutes.
 */
package com.qualelio.meizhi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HuYanDialogServiceTest {
	@Rule
	public final Host host = new Host();

	@Test
	public void firstStartStoresThirtyMinutesAndTheTimerShowsTheRestScreen() {
		host.launch();
		assertEquals("30分钟", host.app.getSharedPreferences("huyan", Activity.MODE_PRIVATE).getString("huyantime", ""));
		HuYanDialogService service = host.service(HuYanDialogService.class);
		assertEquals(30, service.minutes);

		// what the service's timer does after 30 minutes
		new MinuteTimerTask(service, new ShowDialogTask(service)).run();
		host.run(1100);
		assertTrue(service.dialog.isShowing());
		assertEquals(View.GONE, service.dialog.findViewById(R.id.rl_huyan_color).getVisibility());
		assertTrue(service.dialog.findViewById(R.id.iv_bg).isShown());

		host.run(5000);
		assertTrue(service.dialog.findViewById(R.id.rl_huyan_color).isShown());
		// idleFor runs every main-looper task due in the next three minutes, by which time the
		// dialog has dismissed itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertFalse(service.dialog.isShowing());
	}
}
