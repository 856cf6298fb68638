/*
 * Exercises the reporter screens against the test server: the home list of a user's reports, the
 * block composer AddActivity2, the text editor, the image grid and the picture viewer. setUp
 * stores user 1001 in the user preferences and registers a media provider that returns two PNG
 * files copied into a temp folder, so the grid holds those two pictures. Each child screen is
 * built from the intent the previous one started, and its result is fed back to the composer with
 * newIntent, so every step consumes that intent with next first. Submits are then checked by
 * reading the server's record list and detail over HTTP.
 */
package com.valmelia.reporter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.zanhuang.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReporterTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// the user as the login leaves it
		app.getSharedPreferences("user", 0).edit().putString("id", "1001").putString("location", "赞皇县城").commit();
		// the device's images
		final File dir = Files.createTempDirectory("dcim").toFile();
		// The provider lists a.png before b.png; composeReorderDeleteAndSubmit picks index 1 and
		// later compares the upload with reporter_park.png, the source of b.png.
		Files.copy(new File("stubs/server/data/img/reporter_lamp.png").toPath(), new File(dir, "a.png").toPath());
		Files.copy(new File("stubs/server/data/img/reporter_park.png").toPath(), new File(dir, "b.png").toPath());
		// Queries made under the media authority, as MediaStore queries are, reach this provider.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// MatrixCursor.addRow throws unless a row has one value per column, so this works
				// only while the caller asks for a single column, the file path.
				MatrixCursor c = new MatrixCursor(projection);
				c.addRow(new Object[] { new File(dir, "a.png").getPath() });
				c.addRow(new Object[] { new File(dir, "b.png").getPath() });
				return c;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** The reporter as the router's callcms link starts it. */
	private Intent reporterIntent() {
		// The reporter's own MainActivity in this package, with the same three extras that the
		// callcms link sets in JumpInterfaceUtilTest.
		Intent it = new Intent(app, MainActivity.class);
		it.putExtra("userid", "1001");
		it.putExtra("address", "赞皇县城");
		it.putExtra("channelKey", "");
		return it;
	}

	/** The list once its rows are laid out for the adapter's count (at least min). */
	private static RecyclerView laidOut(RecyclerView list, int min) {
		// Needs at least min items, no pending layout and at least one child, so that getChildAt
		// reads rows that are laid out.
		TestSupport.waitUntil(() -> list.getCount() >= min && !list.isLayoutRequested() && list.getChildCount() > 0);
		return list;
	}

	/** Row i as the list shows it when scrolled there. */
	private static View rowAt(RecyclerView list, int i) {
		// A fresh row from the adapter with no view to reuse, so rows off screen can be read as
		// well.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private Intent next(Class<? extends Activity> type) {
		// Robolectric removes the intent from its queue on each call, so each started screen can
		// be checked once; if nothing was started, getComponent fails on null.
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), it.getComponent().getClassName());
		return it;
	}

	private static JSONObject get(String url) throws Exception {
		// Reads the server's reply as UTF-8 JSON, used to see what a submit stored.
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Edits a text block in EditextActivity started with the intent, and hands the text back. */
	private void editText(Intent editor, String txt, ActivityController<AddActivity2> composer) {
		EditextActivity ed = Robolectric.buildActivity(EditextActivity.class, editor).setup().get();
		((EditText) ed.findViewById(R.id.reporter_edit)).setText(txt);
		// The confirm button starts AddActivity2 with the text; newIntent hands that intent to the
		// running composer and also takes it off the queue before the next check.
		ed.findViewById(R.id.reporter_right).performClick();
		composer.newIntent(next(AddActivity2.class));
	}

	/** Picks the image at the index in ImggridActivity started with the intent, and hands it back. */
	private void pickImage(Intent picker, int index, ActivityController<AddActivity2> composer) {
		ImggridActivity grid = Robolectric.buildActivity(ImggridActivity.class, picker).setup().get();
		GridView g = grid.findViewById(R.id.reporter_grid);
		// Two children means both provider images are shown in the grid.
		TestSupport.waitUntil(() -> g.getChildCount() == 2);
		// The view, position and id are all passed as the index, so the item at that index becomes
		// selected.
		g.performItemClick(g.getChildAt(index), index, index);
		grid.findViewById(R.id.reporter_right).performClick();
		composer.newIntent(next(AddActivity2.class));
	}

	@Test
	public void myReportsWithStatesAndOpeningOne() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class, reporterIntent()).setup().get();
		RecyclerView list = laidOut(home.findViewById(R.id.reporter_list), 3);
		int n = list.getCount();
		// newest first: the seed's three reports of user 1001 at the end
		assertEquals("菜市场门口下雨积水", text(rowAt(list, n - 3), R.id.txt_title));
		assertEquals("编辑中", text(rowAt(list, n - 3), R.id.checkStatus));
		assertEquals("审核中", text(rowAt(list, n - 2), R.id.checkStatus));
		assertEquals("审核通过", text(rowAt(list, n - 1), R.id.checkStatus));

		// Tapping the row under review opens it in AddActivity2 with report id "2", and the
		// composer then loads its blocks and title from the server.
		rowAt(list, n - 2).performClick();
		Intent open = next(AddActivity2.class);
		assertEquals("2", open.getStringExtra("id"));
		AddActivity2 composer = Robolectric.buildActivity(AddActivity2.class, open).setup().get();
		RecyclerView blocks = laidOut(composer.findViewById(R.id.reporter_blocks), 2);
		assertEquals("公园东门新装了一排健身器材。", text(blocks.getChildAt(0), R.id.txt_content));
		assertEquals("人民公园新添了健身器材", ((EditText) composer.findViewById(R.id.reporter_title)).getText().toString());

		// The home screen's add button opens the composer with an empty id, which starts a new
		// report.
		home.findViewById(R.id.reporter_right).performClick();
		assertEquals("", next(AddActivity2.class).getStringExtra("id"));
	}

	/** Waits until the row's picture shows something other than the no-picture image. */
	private static void waitForPicture(RecyclerView list, int i) {
		TestSupport.waitUntil(() -> {
			android.graphics.drawable.Drawable d = ((ImageView) laidOut(list, i + 1).getChildAt(i).findViewById(R.id.picture)).getDrawable();
			// A null drawable, or one still made from R.drawable.img_txt, keeps the wait going;
			// laidOut runs inside so that row i exists before getChildAt.
			return d != null && shadowOf(d).getCreatedFromResId() != R.drawable.img_txt;
		});
	}

	@Test
	public void composeReorderDeleteAndSubmit() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, reporterIntent()).setup();
		home.get().findViewById(R.id.reporter_right).performClick();
		ActivityController<AddActivity2> composer = Robolectric.buildActivity(AddActivity2.class, next(AddActivity2.class)).setup();
		RecyclerView blocks = laidOut(composer.get().findViewById(R.id.reporter_blocks), 1);

		// the first block: its text, then its picture from the device's images
		blocks.getChildAt(0).findViewById(R.id.txt_content).performClick();
		Intent editor = next(EditextActivity.class);
		// The editor is given a limit of 1000 characters, and the picker below a limit of one
		// image.
		assertEquals(1000, editor.getIntExtra("length", 0));
		editText(editor, "第一段", composer);
		laidOut(blocks, 1).getChildAt(0).findViewById(R.id.picture).performClick();
		Intent picker = next(ImggridActivity.class);
		assertEquals(1, picker.getIntExtra("num", 0));
		// Index 1 is b.png, the park picture, which the last check compares byte for byte with the
		// uploaded cover image.
		pickImage(picker, 1, composer);
		waitForPicture(blocks, 0);

		// a second text block after it, moved up
		View first = laidOut(blocks, 1).getChildAt(0);
		// btn_add then btn_add_text inserts a new text block right after this one, at index 1.
		first.findViewById(R.id.btn_add).performClick();
		first.findViewById(R.id.btn_add_text).performClick();
		editText(next(EditextActivity.class), "第二段", composer);
		// Moving the new block up gives the order: second text first, then the first text with its
		// picture.
		laidOut(blocks, 2).getChildAt(1).findViewById(R.id.img_up).performClick();
		// a third, deleted after the confirm dialog
		View second = laidOut(blocks, 2).getChildAt(1);
		second.findViewById(R.id.btn_add).performClick();
		second.findViewById(R.id.btn_add_text).performClick();
		editText(next(EditextActivity.class), "多余的一段", composer);
		laidOut(blocks, 3).getChildAt(2).findViewById(R.id.delete).performClick();
		// txt_save confirms the delete dialog; txt_save_no, used in composerRules, cancels it.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
		TestSupport.waitUntil(() -> blocks.getCount() == 2);
		assertEquals("第二段", text(laidOut(blocks, 2).getChildAt(0), R.id.txt_content));
		assertEquals("第一段", text(blocks.getChildAt(1), R.id.txt_content));

		((EditText) composer.get().findViewById(R.id.reporter_title)).setText("西关小学门口上学时堵车");
		composer.get().findViewById(R.id.reporter_right).performClick();
		// A successful submit finishes the composer and shows the success toast.
		TestSupport.waitUntil(() -> composer.get().isFinishing());
		assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the home screen makes it load the list again, where the new report
		// must come first and be under review.
		home.pause().resume();
		RecyclerView list = home.get().findViewById(R.id.reporter_list);
		TestSupport.waitUntil(() -> list.getCount() > 0 && text(rowAt(list, 0), R.id.txt_title).equals("西关小学门口上学时堵车"));
		assertEquals("审核中", text(rowAt(list, 0), R.id.checkStatus));
		// The newest report of user 1001 is the one just sent; its detail keeps the two blocks in
		// screen order, the text-only block with an empty pic and the other with an upload/ path.
		JSONArray mine = get("http://www.site.example:8050/reporter/record/list?userid=1001").getJSONArray("data");
		JSONArray content = get("http://www.site.example:8050/reporter/record/detail?userid=1001&id=" + mine.getJSONObject(0).getString("id"))
				.getJSONObject("data").getJSONArray("content");
		assertEquals(2, content.length());
		assertEquals("第二段", content.getJSONObject(0).getString("txt"));
		assertEquals("", content.getJSONObject(0).getString("pic"));
		assertTrue(content.getJSONObject(1).getString("pic").startsWith("upload/"));
		// The record's img field names the cover image, whose bytes must equal reporter_park.png,
		// the one picture sent.
		try (InputStream in = new URL("http://www.site.example:8050/reporter/" + mine.getJSONObject(0).getString("img")).openStream()) {
			assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/server/data/img/reporter_park.png").toPath()), in.readAllBytes()));
		}
	}

	private ActivityController<AddActivity2> openReport(String id) {
		Intent it = new Intent(app, AddActivity2.class);
		it.putExtra("userid", "1001");
		it.putExtra("address", "赞皇县城");
		it.putExtra("channelKey", "");
		it.putExtra("id", id);
		return Robolectric.buildActivity(AddActivity2.class, it).setup();
	}

	@Test
	public void pictureReplacedThroughPictrueActivity() throws Exception {
		ActivityController<AddActivity2> composer = openReport("1");
		RecyclerView blocks = laidOut(composer.get().findViewById(R.id.reporter_blocks), 1);
		// Tapping an existing picture opens PictrueActivity with the stored path in the context
		// extra, not the image grid.
		blocks.getChildAt(0).findViewById(R.id.picture).performClick();
		Intent viewer = next(PictrueActivity.class);
		assertEquals("upload/reporter_lamp.png", viewer.getStringExtra("context"));
		PictrueActivity pictrue = Robolectric.buildActivity(PictrueActivity.class, viewer).setup().get();
		assertEquals("编辑图片", ((TextView) pictrue.findViewById(R.id.reporter_title_text)).getText().toString());
		pictrue.findViewById(R.id.reporter_right).performClick();
		Intent picker = next(ImggridActivity.class);
		assertEquals(AddActivity2.class.getName(), picker.getStringExtra("class_name"));
		// The grid is told which screen to return to, and its add flag is set to false.
		assertFalse(picker.getBooleanExtra("add", true));
		pickImage(picker, 0, composer);
		// While the new picture uploads, the submit button shows an uploading label and is
		// disabled, so the test waits until it is enabled before submitting.
		assertEquals("上传中", ((TextView) composer.get().findViewById(R.id.reporter_right)).getText().toString());
		TestSupport.waitUntil(() -> composer.get().findViewById(R.id.reporter_right).isEnabled());

		composer.get().findViewById(R.id.reporter_right).performClick();
		TestSupport.waitUntil(() -> composer.get().isFinishing());
		String pic = get("http://www.site.example:8050/reporter/record/detail?userid=1001&id=1").getJSONObject("data")
				.getJSONArray("content").getJSONObject(0).getString("pic");
		// The replaced picture is stored under a new name of the form upload/u followed by digits,
		// not under the lamp file's own name.
		assertTrue(pic, pic.matches("upload/u\\d+\\.png"));
	}

	@Test
	public void composerRules() {
		// text block first, picture block second: arrows only where a move is possible; down swaps them
		RecyclerView blocks = laidOut(openReport("2").get().findViewById(R.id.reporter_blocks), 2);
		assertEquals(View.GONE, blocks.getChildAt(0).findViewById(R.id.img_up).getVisibility());
		assertEquals(View.GONE, blocks.getChildAt(1).findViewById(R.id.img_down).getVisibility());
		blocks.getChildAt(0).findViewById(R.id.img_down).performClick();
		// After the swap, index 0 is the picture block, whose text is empty.
		assertEquals("", text(laidOut(blocks, 2).getChildAt(0), R.id.txt_content));
		assertEquals("公园东门新装了一排健身器材。", text(blocks.getChildAt(1), R.id.txt_content));
		// the only picture stays; a cancelled delete keeps the block
		blocks.getChildAt(0).findViewById(R.id.delete).performClick();
		assertEquals("至少保留一张图片", ShadowToast.getTextOfLatestToast());
		blocks.getChildAt(1).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_save_no).performClick();
		assertEquals(2, laidOut(blocks, 2).getCount());

		// the server takes no report without a picture or a title
		ActivityController<AddActivity2> draft = openReport("3");
		EditText title = draft.get().findViewById(R.id.reporter_title);
		// Report 3 loads its title from the server, so the test waits for it before submitting.
		TestSupport.waitUntil(() -> title.length() > 0);
		draft.get().findViewById(R.id.reporter_right).performClick();
		// With no picture the picture toast comes first; once the title is emptied the title toast
		// follows, and neither submit finishes the draft.
		TestSupport.waitUntil(() -> "至少上传一张图片".equals(ShadowToast.getTextOfLatestToast()));
		title.setText("");
		draft.get().findViewById(R.id.reporter_right).performClick();
		TestSupport.waitUntil(() -> "请输入标题".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(draft.get().isFinishing());
	}

	@Test
	public void unknownStateLeavesNoOldStatusOnARecycledRow() {
		java.util.List<com.valmelia.reporter.bean.ExamineBean> data = new java.util.ArrayList<>();
		// State "1" is a state the adapter labels, and "9" is one it does not.
		for (String state : new String[] { "1", "9" }) {
			com.valmelia.reporter.bean.ExamineBean b = new com.valmelia.reporter.bean.ExamineBean();
			b.setRecordtitle("报料" + state);
			b.setCheckStatus(state);
			data.add(b);
		}
		RecyclerView list = new RecyclerView(app);
		list.setAdapter(new com.valmelia.reporter.adpter.MainAdapter(data, app, ""));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("审核中", text(row, R.id.checkStatus));
		// Row 1 is bound into row 0's view, so its unknown state must clear the status label
		// rather than leave the text of the reused view.
		assertEquals("", text(list.getAdapter().getView(1, row, list), R.id.checkStatus));
	}
}
