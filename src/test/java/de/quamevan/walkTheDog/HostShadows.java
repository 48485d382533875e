/*
 * The LocalActivityManager shadow keeps one ActivityController per tab id, created on first use
 * and reused afterwards, so a tab's activity and its state survive switching. It tracks whether
 * the host is resumed from dispatchResume and dispatchPause, and drives the current tab's
 * lifecycle only while it is. A tab chosen before the host resumes is just recorded and resumed
 * later. Start and postCreate run once per controller, on its first resume.
 */
package de.quamevan.walkTheDog;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the tests: Robolectric's own shadows of the tab classes are fakes, so these
 * empty ones let the framework's real code run, and LocalActivityManager runs each tab's activity
 * through Robolectric's ActivityController, with the Tab as its parent.
 */
public class HostShadows {

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		@RealObject
		private LocalActivityManager realManager;
		private final Map<String, ActivityController<? extends Activity>> activities = new HashMap<>();
		private final Set<ActivityController<?>> started = new HashSet<>();
		private ActivityController<? extends Activity> current;
		/**
		 * True between the host's dispatchResume and dispatchPause.
		 */
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> next = activities.get(id);
			if (next == null) {
				// The intent must name a component; the activity is built with that intent, so its
				// getIntent returns it.
				next = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				// Setting mParent makes getParent return the Tab, which TabTest checks; the
				// shadow's parent is set to match.
				Activity parent = ReflectionHelpers.getField(realManager, "mParent");
				ReflectionHelpers.setField(next.get(), "mParent", parent);
				Shadows.shadowOf(next.get()).setParent(parent);
				next.create();
				activities.put(id, next);
			}
			if (next != current) {
				// The outgoing tab is paused and stopped only if it was actually resumed.
				if (current != null && resumed)
					current.pause().stop();
				current = next;
				if (resumed)
					resume(next);
			}
			// The real TabHost takes this window's decor view as the tab's content.
			return next.get().getWindow();
		}

		private void resume(ActivityController<?> controller) {
			// add returns false for a controller seen before, so start and postCreate are never
			// repeated.
			if (started.add(controller))
				controller.start().postCreate(null);
			controller.resume();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null)
				resume(current);
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			if (current != null)
				current.pause();
		}

		@Implementation
		protected void dispatchStop() {
			// Only the current tab is stopped; the others were stopped when the host switched away
			// from them.
			if (current != null)
				current.stop();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Every tab created so far is destroyed, not only the current one.
			for (ActivityController<?> controller : activities.values())
				controller.destroy();
		}
	}
}
