/*
 * Runs a news search for one word, narrows it by maker and opens a result, comparing each step
 * with rows filtered from the server's store. The expected matches are items whose title or tags
 * text contains the word. After a maker is picked, the popup's count for that maker is the
 * expected number of rows. The detail test's start and closeAll helpers open the screen and close
 * it afterwards.
 */
package com.android.ukelili.putong.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.Backend;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.FactoryEntity;
import com.android.ukelili.putongdomain.module.SearchInfoEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PutongServer;

/** The news search: by words, then by maker, and opening a result. */
@RunWith(RobolectricTestRunner.class)
public class InfoSearchActivityTest {

	@After
	public void close() throws ReflectiveOperationException {
		InfoDetailActivityTest.closeAll();
	}

	@Test
	public void searchNarrowByMakerAndOpen() {
		PutongServer server = Backend.startSignedIn("13800000084");
		// The title and the tags' JSON text are joined, so a match in either one counts.
		List<JSONObject> found = server.store.where("informations",
				n -> (n.getString("informationTitle") + n.getString("tags")).contains("凛音"));

		InfoSearchActivity search = InfoDetailActivityTest.start(InfoSearchActivity.class);
		((EditText) search.findViewById(R.id.searchEdit)).setText("凛音");
		search.findViewById(R.id.searchBtn).performClick();
		ListView rows = ((PullToRefreshListView) search.findViewById(R.id.infoListView)).getRefreshableView();
		Backend.await(() -> rows.getAdapter().getCount() == found.size());
		// Each result must match exactly one expected item by id. Since the sizes are equal, the
		// results cover every expected item when no id repeats.
		for (int i = 0; i < found.size(); i++) {
			String id = ((SearchInfoEntity) rows.getAdapter().getItem(i)).getInformationId();
			assertEquals(1, found.stream().filter(n -> n.getString("informationId").equals(id)).count());
		}

		// the makers' choice: 全部厂家 first, then each maker with its count
		search.findViewById(R.id.factoryLayout).performClick();
		ListView makers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.factoryListView);
		assertEquals("全部厂家", ((FactoryEntity) makers.getAdapter().getItem(0)).getFactory());
		FactoryEntity maker = (FactoryEntity) makers.getAdapter().getItem(1);
		// Entry 0 is the all-makers choice, so entry 1 is the first actual maker. Its name must
		// then replace the factoryTv label.
		makers.performItemClick(null, 1, 1);
		assertEquals(maker.getFactory(), ((TextView) search.findViewById(R.id.factoryTv)).getText().toString());
		Backend.await(() -> rows.getAdapter().getCount() == Integer.parseInt(maker.getNum()));
		SearchInfoEntity first = (SearchInfoEntity) rows.getAdapter().getItem(0);
		assertEquals(maker.getFactory(), first.getToyCompany());

		// Clicking the first result must start the detail screen with its id as infoId.
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(first.getInformationId(), open.getStringExtra("infoId"));
	}
}
