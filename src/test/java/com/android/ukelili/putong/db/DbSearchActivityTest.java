/*
 * Tests the catalogue search screen and the hot-search screen against a PutongServer started per
 * test. Expected results come from the server's store, filtered by the same fields the search
 * matches. text, tap and entries read what the screens show: text finds a shown TextView by exact
 * text, tap climbs to the view that listens, and entries lists the toy names held by the first
 * result tab's grid. Results are compared as sets, so order and duplicates don't count, and search
 * screens built through open are destroyed in @After.
 */
package com.android.ukelili.putong.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.DbListEntity;
import com.android.ukelili.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class DbSearchActivityTest {

	private PutongServer server;
	private String me;
	/**
	 * Every search screen the test built, kept so destroy can end each one.
	 */
	private final List<ActivityController<DbSearchActivity>> opened = new ArrayList<>();

	@Before
	public void signIn() {
		server = Backend.startSignedIn("13800000042");
		// The signed-in member's id, matched against the userId of follow rows.
		me = SPUtils.readUserAccount().getLoginResp().getUserId();
	}

	/** The count of the server's rows that pass the test, read under its lock. */
	private int count(String table, Predicate<JSONObject> test) {
		synchronized (server.store) {
			return server.store.where(table, test).size();
		}
	}

	/**
	 * Starts the screen with the intent; @After destroys it, so that what it registered with EventBus
	 * (a static bus) does not hear the next test's events.
	 */
	private DbSearchActivity open(Intent intent) {
		ActivityController<DbSearchActivity> controller = Robolectric.buildActivity(DbSearchActivity.class, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	@After
	public void destroy() {
		opened.forEach(ActivityController::destroy);
	}

	/** The shown TextView under the view whose text is the text, or null. */
	static TextView text(View view, String text) {
		// Searches depth-first and returns the first match in child order; isShown leaves out
		// views hidden themselves or under a hidden parent, such as the folded part of a list.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		// The loop test rechecks instanceof, so a view without children ends here with null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = text(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the shown text where its row listens: the text itself or the nearest parent that does. */
	static void tap(View root, String label) {
		// The label may arrive with a later answer, so it is awaited before the tap.
		Backend.await(() -> text(root, label) != null);
		View view = text(root, label);
		// A row may listen on a container rather than on the label itself.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The names of the catalogue's entries that pass the test, as a set. */
	private Set<String> toys(Predicate<JSONObject> test) {
		synchronized (server.store) {
			return server.store.where("dbToys", test).stream().map(t -> t.getString("toyName")).collect(Collectors.toSet());
		}
	}

	/** The view of the search's result tab of the class, or null before it has one. */
	private static View tab(DbSearchActivity search, Class<?> tab) {
		// Takes the first fragment of the given class from the activity's manager and returns its
		// view.
		return search.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).map(f -> f.getView())
				.findFirst().orElse(null);
	}

	/** The names of the entries that the result grid of the search (its first tab) holds. */
	static Set<String> entries(DbSearchActivity search) {
		Set<String> names = new HashSet<>();
		View tab = tab(search, TabDbFragment.class);
		// Before the tab exists the set is empty, so awaits that compare it with an expected set
		// keep polling.
		if (tab == null) {
			return names;
		}
		GridView grid = ((PullToRefreshGridView) tab.findViewById(R.id.gridView)).getRefreshableView();
		// The adapter is checked on each pass, giving an empty set while the grid has none.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((DbListEntity) grid.getAdapter().getItem(i)).getToyName());
		}
		return names;
	}

	/**
	 * Types the words and taps search without waiting; callers await the results.
	 */
	private DbSearchActivity search(Intent intent, String words) {
		DbSearchActivity search = open(intent);
		((EditText) search.findViewById(R.id.searchEdit)).setText(words);
		search.findViewById(R.id.searchBtn).performClick();
		return search;
	}

	@Test
	public void searchShowsEntriesSharesAndUsers() {
		DbSearchActivity search = open(new Intent());
		View root = search.getWindow().getDecorView();
		tap(root, "凛音"); // a hot word of the config
		// The expected entries are those whose character field is the hot word.
		Set<String> entries = toys(t -> "凛音".equals(t.getString("toyCharacter")));
		Backend.await(() -> entries.equals(entries(search)) && text(root, "凛音 Q版") != null);
		assertEquals(3, entries.size());
		// Tapping the hot word ran one search, which raised that word's count in dbHotWords by
		// one.
		assertEquals(1, count("dbHotWords", w -> "凛音".equals(w.getString("name")) && w.getIntValue("count") == 59)); // was 58
		assertTrue(SPUtils.readHistory().contains("凛音"));

		search.findViewById(R.id.dbCollLayout).performClick();
		// The shares tab must list the title of own toy 302 for this word.
		String share = server.store.find("ownToys", "ownToyId", "302").getString("toyTitle");
		Backend.await(() -> text(root, share) != null);

		((EditText) search.findViewById(R.id.searchEdit)).setText("模玩小明");
		search.findViewById(R.id.searchBtn).performClick();
		search.findViewById(R.id.dbUcenterLayout).performClick();
		// The follow button is looked up in the row two levels above the name's TextView.
		View users = tab(search, TabUserFragment.class);
		Backend.await(() -> text(users, "模玩小明") != null);
		((View) text(users, "模玩小明").getParent().getParent()).findViewById(R.id.follow).performClick();
		// The server must then hold exactly one follow from this member to user 2.
		Backend.await(() -> count("follows", f -> me.equals(f.getString("userId"))
				&& "2".equals(f.getString("followUserId"))) == 1);
	}

	@Test
	public void emptySearchIsRefusedAndFiltersNarrowTheEntries() {
		DbSearchActivity search = search(new Intent(), "");
		View root = search.getWindow().getDecorView();
		// An empty word raises this toast and is not added to the history.
		assertEquals("搜索内容不能为空哦", ShadowToast.getTextOfLatestToast());
		Backend.await(() -> true);
		assertFalse(search.findViewById(R.id.blankView).isShown()); // no search ran, so no result either
		assertTrue(SPUtils.readHistory().isEmpty());

		((EditText) search.findViewById(R.id.searchEdit)).setText("星之守护者");
		search.findViewById(R.id.searchBtn).performClick();
		Predicate<JSONObject> origin = t -> "星之守护者".equals(t.getString("toyOrigin"));
		// Each filter below narrows the origin predicate by one more field, and the grid must
		// match the store at every step.
		Backend.await(() -> toys(origin).equals(entries(search)));
		search.findViewById(R.id.factoryLayout).performClick();
		tap(root, "青木工房");
		Predicate<JSONObject> factory = origin.and(t -> "青木工房".equals(t.getString("toyCompany")));
		Backend.await(() -> toys(factory).equals(entries(search)));
		search.findViewById(R.id.toyTypeLayout).performClick();
		tap(root, "figma");
		Backend.await(() -> toys(factory.and(t -> "figma".equals(t.getString("childType")))).equals(entries(search)));
		// With all three filters two entries remain, and the type filter's label shows the chosen
		// type.
		assertEquals(2, entries(search).size());
		assertEquals("figma", ((TextView) search.findViewById(R.id.typeTv)).getText().toString());
	}

	@Test
	public void hotWordsUnfoldAndHistoryClears() {
		List<String> words = SPUtils.readConfig().getHotSearchWords();
		DbSearchActivity search = open(new Intent());
		View root = search.getWindow().getDecorView();
		// Folded, the list shows the first eight hot words, indexes 0 to 7, and hides the ninth.
		assertNotNull(text(root, words.get(7)));
		assertEquals(null, text(root, words.get(8)));
		search.findViewById(R.id.lookMore).performClick();
		// Unfolded it shows the last word and the label turns to 收起; a second tap folds it again.
		Backend.await(() -> text(root, words.get(words.size() - 1)) != null && text(root, "收起") != null);
		search.findViewById(R.id.lookMore).performClick();
		Backend.await(() -> text(root, words.get(8)) == null);

		// Tapping a hot word runs its search and puts the word in history; clearing the box brings
		// the history list back.
		tap(root, words.get(0));
		((EditText) search.findViewById(R.id.searchEdit)).setText("");
		Backend.await(() -> search.findViewById(R.id.hisLayout).isShown() && text(root, words.get(0)) != null);
		// Clearing empties the stored history and hides its list at once.
		search.findViewById(R.id.clearHis).performClick();
		assertTrue(SPUtils.readHistory().isEmpty());
		assertFalse(search.findViewById(R.id.hisListView).isShown());

		((EditText) search.findViewById(R.id.searchEdit)).setText("夏日泳装");
		search.findViewById(R.id.searchBtn).performClick();
		((EditText) search.findViewById(R.id.searchEdit)).setText(""); // an empty box shows the history again
		// The list is shown at once; the new word in it is awaited.
		assertTrue(search.findViewById(R.id.hisListView).isShown());
		Backend.await(() -> text(root, "夏日泳装") != null);
	}

	@Test
	public void hotSearchListsWordsByHeatAndOpensTheirSearch() {
		ActivityController<HotSearchActivity> controller = Robolectric.buildActivity(HotSearchActivity.class, new Intent()).setup();
		// The character tab opens first and must show the top word by count together with its
		// count.
		JSONObject top = server.store.where("dbHotWords", "type", "character").stream()
				.max(Comparator.comparingInt(w -> w.getIntValue("count"))).get();
		Backend.await(() -> text(controller.get().getWindow().getDecorView(), top.getString("name")) != null
				&& text(controller.get().getWindow().getDecorView(), top.getString("count")) != null);
		HotSearchActivity hot = controller.recreate().get(); // turned: the system makes the first two tabs again
		View root = hot.getWindow().getDecorView();
		String work = server.store.where("dbHotWords", "type", "work").stream()
				.max(Comparator.comparingInt(w -> w.getIntValue("count"))).get().getString("name");
		// The recreated screen must still show the hottest work word.
		Backend.await(() -> text(root, work) != null);
		hot.findViewById(R.id.factoryLayout).performClick();
		JSONObject factory = server.store.where("dbHotWords", "type", "factory").stream()
				.max(Comparator.comparingInt(w -> w.getIntValue("count"))).get();
		tap(root, factory.getString("name"));
		// Tapping a word starts the search screen with the word as searchStr, which runs the
		// search on start.
		Intent intent = shadowOf(hot).getNextStartedActivity();
		assertEquals(factory.getString("name"), intent.getStringExtra("searchStr"));
		DbSearchActivity search = open(intent);
		// Opened with that word, the search must show the entries whose company is the factory.
		Backend.await(() -> toys(t -> factory.getString("name").equals(t.getString("toyCompany"))).equals(entries(search)));
	}

	@Test
	public void entriesOfTheStartingWordShowWhenItsAnswersLandBeforeTheTabIsAttached() {
		// Only create runs here, so the search starts before the screen is visible and its tabs
		// are attached.
		ActivityController<DbSearchActivity> controller = Robolectric.buildActivity(DbSearchActivity.class,
				new Intent().putExtra("searchStr", "凛音")).create();
		opened.add(controller);
		Backend.settle(); // both page-0 answers land while the pager has attached no tab
		// The rest of the lifecycle runs after the answers have landed, and the grid must still
		// show them.
		controller.start().resume().visible();
		Set<String> entries = toys(t -> "凛音".equals(t.getString("toyCharacter")));
		Backend.await(() -> entries.equals(entries(controller.get())));
	}
}
