/*
 * Tests the screen that adds a catalogue entry or edits one, against a PutongServer started per
 * test. Pickers run as separate screens started for a result: result builds the started screen,
 * lets the test act on it and hands its result back to the caller, and nests for the two-level
 * type picker in pickType. Currency and date pickers open popup windows that popup reaches, and
 * turn drags a date wheel. Each publish is checked against the dbToys and dbRecords rows the
 * server stores.
 */
package com.android.ukelili.putong.db;

import static com.android.ukelili.putong.db.DbSearchActivityTest.tap;
import static com.android.ukelili.putong.db.DbSearchActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class PublishDbActivityTest {

	private PutongServer server;
	private String me;
	/**
	 * Every screen open built, destroyed after the test.
	 */
	private final List<ActivityController<PublishDbActivity>> opened = new ArrayList<>();

	@Before
	public void signIn() {
		server = Backend.startSignedIn("13800000045");
		me = SPUtils.readUserAccount().getLoginResp().getUserId();
	}

	/**
	 * Starts the screen with the intent; @After destroys it, so that what it registered with EventBus
	 * (a static bus) does not hear the next test's events.
	 */
	private PublishDbActivity open(Intent intent) {
		ActivityController<PublishDbActivity> controller = Robolectric.buildActivity(PublishDbActivity.class, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	@After
	public void destroy() {
		opened.forEach(ActivityController::destroy);
	}

	/** Runs the screen that the caller started for a result, as the user acts on it, and hands its result back. */
	private static <T extends Activity> void result(Activity caller, Class<T> screen, Consumer<T> act) {
		// The act must have set the screen's result by the time it returns; its code and data are
		// read from the screen's shadow.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
		act.accept(activity);
		// receiveResult delivers the result to the caller's onActivityResult, as returning from
		// the screen would.
		shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
	}

	private static View popup() {
		// Robolectric records the latest popup window application-wide, so this is whichever
		// picker opened last.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void pickType(PublishDbActivity publish, String big, String small) {
		publish.findViewById(R.id.typeLayout).performClick();
		result(publish, BigTypeNameActivity.class, types -> {
			tap(types.findViewById(R.id.listView), big);
			// The small-type result reaches the big-type screen inside its act, and the outer
			// result then carries the big screen's own result to the publish screen.
			result(types, SmallTypeNameActivity.class, children -> tap(children.findViewById(R.id.listView), small));
		});
	}

	/**
	 * Drags the wheel slowly by whole items, as a finger turns it: down (positive) brings earlier
	 * items to the middle, up (negative) later ones.
	 */
	private static void turn(View wheel, int items) {
		Backend.await(() -> wheel.getHeight() > 0); // the popup laid out
		float y = wheel.getHeight() / 2f;
		// One item is a fifth of the height inside the padding, rounded down by integer division,
		// so the wheel shows five items; a 250-pixel wheel without padding gives 50-pixel items,
		// and turning by 2 moves the finger 100 pixels.
		float by = items * ((wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 5);
		// The events are a second apart, matching the slow drag that moves the wheel by whole
		// items.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y + by, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y + by, 0));
	}

	/** A photo on the device, as the picker returns it. */
	private static String photoFile() {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "toy.png");
		// Writes a 40 by 40 pixel PNG into the app's cache directory; a write failure fails the
		// test at once.
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file.getAbsolutePath();
	}

	@Test
	public void contributeAnEntryWithItsPickersAndAPhoto() {
		PublishDbActivity publish = open(new Intent());
		// A screen opened without extras is the new-entry form.
		assertEquals("补充数据库", shown(publish, R.id.titleTv));
		pickType(publish, "可动人偶", "figma");
		assertEquals("可动人偶-figma", shown(publish, R.id.typeTv));
		((EditText) publish.findViewById(R.id.nameTv)).setText("凛音 冬装Ver.");
		publish.findViewById(R.id.factoryBtn).performClick();
		result(publish, DbTypeActivity.class, factories -> tap(factories.findViewById(R.id.listView), "青木工房"));
		publish.findViewById(R.id.currencyTv).performClick();
		// The currency is picked from the popup's list by its name.
		tap(popup(), "日元");
		publish.findViewById(R.id.timeTv).performClick();
		popup().findViewById(R.id.sure).performClick(); // the wheels' first date
		publish.findViewById(R.id.imgLayout).performClick();
		result(publish, DbImageActivity.class, photos -> {
			Backend.await(() -> photos.findViewById(R.id.img) != null);
			photos.findViewById(R.id.img).performClick(); // the add tile opens the picker
			ArrayList<String> picked = new ArrayList<>();
			picked.add(photoFile());
			// The image picker's answer is simulated: its select_result extra holds the path of
			// the written photo.
			shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().putStringArrayListExtra("select_result", picked));
			// Going back hands the chosen photos to the publish screen.
			photos.findViewById(R.id.back).performClick();
		});
		assertEquals("1张", shown(publish, R.id.imgCountTv));

		publish.findViewById(R.id.publishBtn).performClick();
		// The screen finishing marks the end of the submit.
		Backend.await(publish::isFinishing);
		assertEquals("提交成功，感谢你的贡献", ShadowToast.getTextOfLatestToast());
		JSONObject toy = server.store.find("dbToys", "toyName", "凛音 冬装Ver.");
		// The release date is the first date the wheels offered, as picked above.
		assertEquals("可动人偶/figma/青木工房/日元/2017年1月1日", String.join("/", toy.getString("bigTypeName"),
				toy.getString("childType"), toy.getString("toyCompany"), toy.getString("moneyType"), toy.getString("releaseDate")));
		// The photo was uploaded and saved as a URL under this server's files path.
		assertTrue(toy.getJSONArray("photos").getString(0).startsWith("http://127.0.0.1:" + server.port() + "/files/"));
		JSONObject record = server.store.find("dbRecords", "toyId", toy.getString("toyId"));
		// Adding an entry also writes an edit record naming it, credited to this member.
		assertEquals("新增条目「凛音 冬装Ver.」", record.getString("context"));
		assertEquals(me, record.getString("userId"));
	}

	@Test
	public void missingTypeNameOrPhotoIsRefusedAndLeavingAsks() {
		PublishDbActivity empty = open(new Intent());
		empty.findViewById(R.id.finishBtn).performClick();
		assertTrue(empty.isFinishing()); // nothing typed: leaves without asking

		// The entry count before the refused submits, compared after them.
		int entries = server.store.table("dbToys").size();
		PublishDbActivity publish = open(new Intent());
		// The checks run in order, type, then name, then photo, and each refusal shows its own
		// toast.
		publish.findViewById(R.id.publishBtn).performClick();
		assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
		pickType(publish, "Figure", "景品");
		publish.findViewById(R.id.publishBtn).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.nameTv)).setText("零式 景品 第二弹");
		publish.findViewById(R.id.publishBtn).performClick();
		assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
		Backend.await(() -> true);
		// No entry was stored by any refused submit.
		assertEquals(entries, server.store.table("dbToys").size());

		publish.findViewById(R.id.finishBtn).performClick();
		// With something entered, leaving first asks through a dialog, and confirming it finishes
		// the screen.
		assertFalse(publish.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("放弃补充数据库？", ((TextView) dialog.findViewById(R.id.context)).getText().toString());
		dialog.findViewById(R.id.ensure).performClick();
		assertTrue(publish.isFinishing());
	}

	@Test
	public void editFromTheDetailSavesTheChangesAndTheDetailReloads() {
		// The test keeps this store row and reads it again after the edit, so the server has to
		// change the same object in place.
		JSONObject toy = server.store.find("dbToys", "toyId", "110");
		ActivityController<DbDetailActivity> controller = Robolectric.buildActivity(DbDetailActivity.class,
				new Intent().putExtra("toyId", "110")).setup();
		DbDetailActivity detail = controller.get();
		Backend.await(() -> toy.getString("toyName").equals(shown(detail, R.id.dbTitleTv)));
		detail.findViewById(R.id.titleRightLayout).performClick();
		popup().findViewById(R.id.editTv).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		// Pausing the detail lets resume later act as returning to it.
		controller.pause();
		PublishDbActivity publish = open(edit);
		// The form fills from the entry's data after it loads, and the title switches to the edit
		// wording.
		Backend.await(() -> toy.getString("toyName").equals(shown(publish, R.id.nameTv)));
		assertEquals("修改数据库", shown(publish, R.id.titleTv));
		assertEquals(toy.getString("toyCharacter"), shown(publish, R.id.charNameTv));
		assertEquals("2张", shown(publish, R.id.imgCountTv));

		((EditText) publish.findViewById(R.id.nameTv)).setText("白狐姬 神社Ver. 1/8");
		publish.findViewById(R.id.textureLayout).performClick();
		result(publish, DbTypeActivity.class, materials -> tap(materials.findViewById(R.id.listView), "树脂"));
		publish.findViewById(R.id.publishBtn).performClick();
		Backend.await(publish::isFinishing);
		assertEquals("白狐姬 神社Ver. 1/8/树脂", toy.getString("toyName") + "/" + toy.getString("material"));
		// The two existing photos are kept, as none were changed.
		assertEquals(2, toy.getJSONArray("photos").size());
		// The edit record lists the changed fields, name then material.
		JSONObject record = server.store.find("dbRecords", "context", "修改了「白狐姬 神社Ver. 1/8」的名称、材质");
		assertEquals(me, record.getString("userId"));

		controller.resume(); // back on the detail, which reloads
		Backend.await(() -> "白狐姬 神社Ver. 1/8".equals(shown(detail, R.id.dbTitleTv)));
		assertTrue(text(detail.getWindow().getDecorView(), "树脂") != null);
	}

	@Test
	public void aDayTheNewMonthLacksBecomesItsLastDay() {
		// A new form's wheels start at the first date, as the first test shows.
		PublishDbActivity publish = open(new Intent());
		publish.findViewById(R.id.timeTv).performClick();
		View picker = popup();
		turn(picker.findViewById(R.id.dayWv), 2); // from 1 back past "--" to 31
		picker.findViewById(R.id.sure).performClick();
		assertEquals("2017年1月31日", shown(publish, R.id.timeTv));
		publish.findViewById(R.id.timeTv).performClick();
		turn(picker.findViewById(R.id.monthWv), -1); // on to February, which 2017 gives 28 days
		picker.findViewById(R.id.sure).performClick();
		assertEquals("2017年2月28日", shown(publish, R.id.timeTv));
	}
}
