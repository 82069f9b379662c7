// Stand-in for the TV's framework configuration, one value of it: a TV starts its windows out of touch mode
// (config_defaultInTouchMode is false on TV devices), so a view may take focus before its window is first laid out,
// as the app's dialogs do. Robolectric's framework resources are a phone's; this shadow answers that one value as a
// TV does and every other resource as before. Registered for every run in src/test/resources/robolectric.properties.
package com.qualelio.meizhi.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Resources.class)
public class TvResources extends ShadowResources {
	private static int touchMode;
	@RealObject
	private Resources real;

	@Implementation
	protected boolean getBoolean(int id) {
		if (touchMode == 0) {
			touchMode = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
		}
		return id != touchMode && reflector(ResourcesReflector.class, real).getBoolean(id);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		boolean getBoolean(int id);
	}
}
