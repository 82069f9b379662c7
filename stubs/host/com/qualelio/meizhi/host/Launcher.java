// The start of the app on this machine: a Robolectric run class (not named like a test, so the suite leaves it out)
// that plays the device. It starts the content server stand-in, launches the launcher activity (StartActivity), runs
// until the next screen shows, then sends each remote key named in -Dkeys= (e.g. DPAD_RIGHT,DPAD_CENTER,BACK), printing
// the top activity and its shown views after each step, and last draws the screen into target/screen.png.
//   mvn -q test -Dtest=Launcher -Dkeys=DPAD_DOWN,DPAD_CENTER
package com.qualelio.meizhi.host;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.qualelio.meizhi.StartActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void run() throws Exception {
		Host host = new Host();
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(host.app, StartActivity.class.getName());
			Activity first = host.start(launch);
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
		} finally {
			host.shutdown();
		}
	}
}
