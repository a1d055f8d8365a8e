/*
 * Checks gamepad detection against devices added to the shadow input manager. It also checks that
 * regaining window focus restores the hide-navigation flag.
 */
package com.quaravik.wwlibandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.View;

import com.quaravik.puzwiz.wwMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputManager;

@RunWith(RobolectricTestRunner.class)
public class wwActivityTest
{
	@Test
	public void detectsGamepadsAndRestoresImmersiveFlags()
	{
		wwActivity a = Robolectric.buildActivity(wwMainActivity.class).setup().get();
		assertFalse(wwActivity.IsGamepadConnected());
		ShadowInputManager im = shadowOf(a.getSystemService(InputManager.class));
		// A gamepad source counts as a gamepad but not as an extended one.
		im.addInputDevice(new InputDevice.Builder().setId(50).setSources(InputDevice.SOURCE_GAMEPAD).build());
		assertTrue(wwActivity.IsGamepadConnected());
		assertFalse(wwActivity.IsExtendedGamepadConnected());
		im.removeInputDevice(50);
		// A joystick source counts as both a gamepad and an extended one.
		im.addInputDevice(new InputDevice.Builder().setId(51).setSources(InputDevice.SOURCE_JOYSTICK).build());
		assertTrue(wwActivity.IsGamepadConnected());
		assertTrue(wwActivity.IsExtendedGamepadConnected());

		View decor = a.getWindow().getDecorView();
		// With every flag cleared, regaining focus must set hide-navigation again.
		decor.setSystemUiVisibility(0);
		a.onWindowFocusChanged(true);
		assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
}
