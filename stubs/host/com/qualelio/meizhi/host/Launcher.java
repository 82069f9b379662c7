// The start of the app on this machine: a Robolectric run class (not named like a test, so the suite leaves it out)
// that plays the device. It starts the content server stand-in, launches the launcher activity (StartActivity), runs
// until the next screen shows, then sends each remote key named in -Dkeys= (e.g. DPAD_RIGHT,DPAD_CENTER,BACK), printing
// the top activity and its shown views after each step, and last draws the screen into target/screen.png.
//   mvn -q test -Dtest=Launcher -Dkeys=DPAD_DOWN,DPAD_CENTER
package com.qualelio.meizhi.host;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Rule
	public final Host host = new Host();

	@Test
	public void run() throws Exception {
		Activity first = host.launch();
		for (int i = 0; i < 200 && host.top() == first && !first.isFinishing(); i++) {
			host.run(50);
		}
		System.out.print(host.describe());
		String keys = System.getProperty("keys", "");
		for (String key : keys.split(",")) {
			if (key.trim().isEmpty()) {
				continue;
			}
			host.press(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
			System.out.println("-- " + key.trim());
			System.out.print(host.describe());
		}
		host.screenshot("target/screen.png");
		System.out.println("screen: target/screen.png");
	}
}
