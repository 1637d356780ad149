/*
 * Tests the filter screen opened on a share's pictures, where the title shows the current
 * picture's position, a horizontal strip marks the chosen filter and the pager switches pictures.
 * One test reaches the screen from the publish screen's grid and checks that each picture keeps
 * its own filter as the pager moves. The other reaches it from the home screen's picker and checks
 * that going back reopens the picker with the same pictures already selected. The helper chosen
 * reads which strip child carries the red marker background.
 */
package com.android.ukelili.putong.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.ucenter.ownToy.PublishOwnToyActivity;
import com.android.ukelili.utils.HorizontialListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The filter screen of a share's pictures: one page per picture, a filter strip under them. */
@RunWith(RobolectricTestRunner.class)
public class FilaterActivityTest {
	/**
	 * Two picture paths shared by both tests; the second test returns them as the picker's result
	 * and expects the same list back as the picker's preselection.
	 */
	private final ArrayList<String> pictures = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));

	@Before
	public void signIn() {
		Backend.startSignedIn("13800000013");
	}

	@Test
	public void eachPageShowsTheFilterChosenForItsPicture() {
		// the publish screen's grid holds its add tile first; a tap on a picture opens the filters
		ArrayList<ImgInfo> list = new ArrayList<>(Arrays.asList(new ImgInfo(pictures.get(0), 0), new ImgInfo(pictures.get(1), 0)));
		// Both pictures start with filter 0, so any page not yet touched shows filter 0 as chosen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishOwnToyActivity.class).putExtra("imgInfoList", list);
		PublishOwnToyActivity publish = Robolectric.buildActivity(PublishOwnToyActivity.class, intent).setup().get();
		GridView grid = (GridView) publish.findViewById(R.id.gridView);
		// Position 1 is the first picture because the add tile sits at position 0, so the filter
		// screen opens on picture 1 of 2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		FilaterActivity filters = Robolectric.buildActivity(FilaterActivity.class, shadowOf(publish).getNextStartedActivity())
				.setup().get();
		TextView title = (TextView) filters.findViewById(R.id.titleTextView);
		ViewPager pages = (ViewPager) filters.findViewById(R.id.viewpager);
		HorizontialListView strip = (HorizontialListView) filters.findViewById(R.id.hScroll);
		assertEquals("1/2", title.getText().toString());

		// Filter 3 is chosen for the first picture only; the later checks show the second picture
		// is still at its starting filter 0.
		strip.performItemClick(strip.getChildAt(3), 3, 3);
		assertEquals(3, chosen(strip));
		pages.setCurrentItem(1);
		assertEquals("2/2", title.getText().toString());
		assertEquals(0, chosen(strip));
		// Filter 1 goes to the second picture; on the way back to page 0 the strip must show the
		// first picture's own filter 3, not this last tap.
		strip.performItemClick(strip.getChildAt(1), 1, 1);
		pages.setCurrentItem(0);
		assertEquals("1/2", title.getText().toString());
		assertEquals(3, chosen(strip));
	}

	@Test
	public void backFromTheFiltersReopensThePickerWithThePictures() {
		// Publishing from home starts the image picker, and a RESULT_OK with the paths then starts
		// the filter screen.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.publishBtn).performClick();
		Intent picker = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, pictures));
		Intent toFilters = shadowOf(home).getNextStartedActivity();
		FilaterActivity filters = Robolectric.buildActivity(FilaterActivity.class, toFilters).setup().get();

		filters.findViewById(R.id.titleLeftBtn).performClick();
		// Result code 4 is what the filter screen's back button hands to its caller.
		assertEquals(4, shadowOf(filters).getResultCode());
		// Handing code 4 back to home is what makes home start the picker again, with the earlier
		// paths preselected.
		shadowOf(home).receiveResult(toFilters, 4, shadowOf(filters).getResultIntent());
		Intent again = shadowOf(home).getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(pictures, again.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST));
	}

	/** The filter the strip marks for the page shown. */
	private static int chosen(HorizontialListView strip) {
		// Backend.await is given a condition that is already true, so it returns straight after
		// its first check; the strip is read only after that call.
		Backend.await(() -> true);
		for (int i = 0; i < strip.getChildCount(); i++) {
			// Only a pure opaque red background counts as the marker, and the loop returns the
			// first child that has it.
			if (((ColorDrawable) strip.getChildAt(i).getBackground()).getColor() == 0xffff0000) {
				return i; // the strip keeps a view for every filter, child i is filter i
			}
		}
		// -1 means no child carries the marker, which none of the assertions accept.
		return -1;
	}
}
