/*
 * Checks under Robolectric that SignatureGuard queues nothing on the main looper for the app's own
 * package, but queues a delayed task once that package is reinstalled with a different signature.
 */
package com.belbedor.xde;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureGuardTest {
	@Test
	public void exitsLaterOnlyForForeignSignature() {
		var context = RuntimeEnvironment.getApplication();
		SignatureGuard.verifySignature(context);
		// A zero next-task time means the first check scheduled nothing.
		assertTrue(shadowMainLooper().getNextScheduledTaskTime().isZero());

		var info = new PackageInfo();
		info.packageName = context.getPackageName();
		info.signatures = new Signature[] {new Signature("0102")};
		// Replaces the package entry so the second check sees only this signature.
		shadowOf(context.getPackageManager()).installPackage(info);
		SignatureGuard.verifySignature(context);
		// The scheduled time is measured on the uptime clock, so subtracting current uptime gives
		// the delay, which must fall between 2000 and 6000 ms.
		long delay = shadowMainLooper().getNextScheduledTaskTime().toMillis()
				- android.os.SystemClock.uptimeMillis();
		assertTrue(delay >= 2000 && delay <= 6000);
	}
}
