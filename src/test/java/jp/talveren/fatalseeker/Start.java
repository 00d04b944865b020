package jp.talveren.fatalseeker;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric, its host here, through create, start and resume, and prints
 * the app's log lines and the tree of views on the screen. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start()
	{
		// Sends Log output to the console.
		ShadowLog.stream = System.out;
		// visible() attaches the window, so the decor view holds the laid-out content.
		fatalseeker activity = Robolectric.buildActivity(fatalseeker.class).create().start().resume().visible().get();
		print(activity.getWindow().getDecorView(), "");
	}

	/**
	 * Prints depth first, indenting two spaces per level.
	 */
	private static void print(View view, String indent)
	{
		System.out.println(indent + view.getClass().getName());
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
