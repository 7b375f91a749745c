/*
 * Drives the staff screens in Robolectric, either from the logged-in home screen or by opening an
 * activity directly with intent extras, and checks both the text on screen and the rows the server
 * store holds afterwards. Navigation follows one pattern throughout: tap a view, take the started
 * intent with LoginTest.next, build that screen with LoginTest.open, and hand any child result
 * back with receiveResult. Data loads asynchronously, so the tests wait with waitFor on the texts
 * collected from a view tree. The main looper is idled by hand where a touch or a delayed step
 * must run before the next check.
 */
package ce.salesmanage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ce.salesmanage.AppTestBase;
import ce.salesmanage.R;
import ce.salesmanage.activity.LoginTest;
import ce.salesmanage.activity.staff.AddContactsActivity;
import ce.salesmanage.activity.staff.CommunicateActivity;
import ce.salesmanage.activity.staff.ContactDetailActivity;
import ce.salesmanage.activity.staff.CustomerInfoActivity;
import ce.salesmanage.activity.staff.EditorContactActivity;
import ce.salesmanage.activity.staff.MyContactsActivity;
import ce.salesmanage.activity.staff.RecordActivity;
import ce.salesmanage.activity.staff.RecordNextActivity;
import ce.salesmanage.bean.LeaderRec;

/** The staff's contacts, visit records, the team feed, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class StaffRecordTest extends AppTestBase {

	/** Taps the list row whose item (a String, or a LeaderRec by linkManName) is the given text. */
	static void tapRow(ListView lv, String text) {
		// Walks the adapter rather than the visible children, so rows outside the laid-out area
		// still match; the first match wins.
		Adapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object item = a.getItem(i);
			// LeaderRec rows match on their contact name and any other item on its String.valueOf
			// text.
			String name = item instanceof LeaderRec ? ((LeaderRec) item).getLinkManName() : String.valueOf(item);
			if (text.equals(name)) {
				// No view is passed; the list's item listener gets position i, and i again as the
				// id.
				lv.performItemClick(null, i, i);
				return;
			}
		}
		// A missing row fails the test here instead of letting it go on with nothing tapped.
		throw new AssertionError("no row " + text);
	}

	/**
	 * Logs in as staff1, taps the home-list row with the given text and builds the activity that
	 * the tap started.
	 */
	static Activity openFromHomeList(String row) throws Exception {
		Activity home = LoginTest.home("staff1");
		tapRow((ListView) home.findViewById(R.id.listview), row);
		return LoginTest.open(LoginTest.next(home));
	}

	/** Adds a mobile and a mail on the detail's editor, hands the result back; the detail shows them with the name. */
	static void edit(Activity detail, String name, String mobile, String mail) throws Exception {
		detail.findViewById(R.id.iv_addnew).performClick();
		// The started intent is kept so the editor's result can later be delivered as the answer
		// to it.
		Intent sent = LoginTest.next(detail);
		final Activity editor = LoginTest.open(sent);
		assertEquals(EditorContactActivity.class, editor.getClass());
		((TextView) editor.findViewById(R.id.id_autoview_mob).findViewById(R.id.id_et)).setText(mobile);
		((TextView) editor.findViewById(R.id.id_autoview_mail).findViewById(R.id.id_et)).setText(mail);
		editor.findViewById(R.id.tv_finish).performClick();
		// The finish click ends the editor through its own flow, so the result is read only once
		// the editor is finishing.
		waitFor(() -> editor.isFinishing());
		assertEquals(531, shadowOf(editor).getResultCode());
		// receiveResult gives the detail the editor's code and result intent as its
		// onActivityResult input; the detail must then show the name with the new mobile and mail.
		shadowOf(detail).receiveResult(sent, 531, shadowOf(editor).getResultIntent());
		waitFor(() -> texts(detail).containsAll(Arrays.asList(name, mobile, mail)));
	}

	/** Opens the voice panel and holds the talk button for the given milliseconds. */
	private static void record(Activity next, long millis) throws Exception {
		next.findViewById(R.id.ll_yuyin).performClick();
		View talk = next.findViewById(R.id.iv_luyin);
		// A bare DOWN event at (0,0) starts the hold; real time passes during the sleep, so the
		// recording lasts about the given milliseconds.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(millis);
		// Idling before the UP lets main-thread work posted during the hold run first.
		shadowOf(Looper.getMainLooper()).idle();
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Idling again lets the UP handling finish before the caller looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void contactsListDetailUnsetUsualAddAndSearch() throws Exception {
		// The usual-contacts list loads asynchronously, so the first contact is awaited before the
		// other names are checked.
		final Activity list = openFromHomeList("常用客户联系人");
		assertEquals(MyContactsActivity.class, list.getClass());
		waitFor(() -> texts(list).contains("王芳"));
		assertTrue(texts(list).contains("陈静"));
		assertFalse(texts(list).contains("李明")); // not a usual contact

		tapRow((ListView) list.findViewById(R.id.country_lvcountry), "王芳");
		final Activity detail = LoginTest.open(LoginTest.next(list));
		assertEquals(ContactDetailActivity.class, detail.getClass());
		// The detail offers to unset the contact, which shows that it is currently a usual
		// contact.
		assertTrue(texts(detail).containsAll(Arrays.asList("王芳", "总经理", "13900000001", "上海明远科技有限公司", "取消设为常用联系人")));
		edit(detail, "王芳", "13977778888", "wf@mingyuan.cn"); // the list's second row (position 1)
		// ll_todo unsets the usual flag and starts the contacts list again; the store's flag for
		// that contact becomes "0".
		detail.findViewById(R.id.ll_todo).performClick();
		Intent back = LoginTest.next(detail);
		assertEquals(MyContactsActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("0", contact("王芳").get("flag").getAsString());

		list.findViewById(R.id.add_contact).performClick();
		Activity add = LoginTest.open(LoginTest.next(list));
		assertEquals(AddContactsActivity.class, add.getClass());
		((TextView) add.findViewById(R.id.userName)).setText("赵磊");
		((TextView) add.findViewById(R.id.mobilePhone)).setText("13911112222");
		((TextView) add.findViewById(R.id.email)).setText("zhaolei@hengtong.cn");
		// The sex, position and company pickers are each answered at once through receiveResult,
		// so their screens are never built.
		add.findViewById(R.id.ll_sex).performClick();
		shadowOf(add).receiveResult(LoginTest.next(add), Activity.RESULT_OK, new Intent().putExtra("name", "男"));
		add.findViewById(R.id.ll_position).performClick();
		shadowOf(add).receiveResult(LoginTest.next(add), Activity.RESULT_OK, new Intent().putExtra("name", "技术总监").putExtra("id", "技术总监"));
		add.findViewById(R.id.ll_company).performClick();
		shadowOf(add).receiveResult(LoginTest.next(add), Activity.RESULT_OK, new Intent().putExtra("name", "上海恒通贸易有限公司").putExtra("custId", "c2"));
		add.findViewById(R.id.tv_send).performClick();
		assertEquals(MyContactsActivity.class.getName(), LoginTest.next(add).getComponent().getClassName());
		JsonObject saved = contact("赵磊");
		assertEquals("c2", saved.get("custId").getAsString());
		assertEquals("男", saved.get("sex").getAsString());
		// A new contact is stored with flag "1", the same value an unset contact loses. That is
		// why it appears in the list that is opened again below.
		assertEquals("1", saved.get("flag").getAsString());

		// A fresh list is opened so it reloads from the store: the new contact is there, and the
		// contact unset above is gone.
		final Activity again = LoginTest.open(new Intent(list, MyContactsActivity.class));
		waitFor(() -> texts(again).contains("赵磊"));
		assertFalse(texts(again).contains("王芳"));

		again.findViewById(R.id.search).performClick();
		final Activity search = LoginTest.open(LoginTest.next(again));
		((TextView) search.findViewById(R.id.et_search)).setText("陈");
		// A one-character query keeps the matching contact and drops the newly added one.
		search.findViewById(R.id.tv_search).performClick();
		waitFor(() -> texts(search).contains("陈静"));
		assertFalse(texts(search).contains("赵磊"));
		((ListView) search.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.ll_contact_detail).performClick();
		Activity found = LoginTest.open(LoginTest.next(search));
		assertTrue(texts(found).contains("财务主管"));

		edit(found, "陈静", "13955556666", "cj@hengtong.cn");
		// toString on the stored JSON lists makes the check independent of how each entry is
		// shaped.
		assertTrue(contact("陈静").get("telList").toString().contains("13955556666"));
		assertTrue(contact("陈静").get("mailList").toString().contains("cj@hengtong.cn"));
	}

	/** "+" menu, 写记录: customer, contact, text with a smiley, photo, album picture, voice, address; saved with its files. */
	@Test
	public void visitRecordWithPicturesVoiceAndAddressIsStoredAndShownInTheFeed() throws Exception {
		Activity home = LoginTest.home("staff1");
		home.findViewById(R.id.radio_add).performClick();
		// idleFor moves the main-looper clock 500 ms so delayed work showing the "+" menu runs
		// before its visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, home.findViewById(R.id.add).getVisibility());
		home.findViewById(R.id.imageView1).performClick();
		final Activity record = LoginTest.open(LoginTest.next(home));
		assertEquals(RecordActivity.class, record.getClass());
		record.findViewById(R.id.tv_next).performClick();
		// Going on with neither a sales action nor a contact chosen is refused with a toast.
		assertEquals("请选择销售动作或联系人！", ShadowToast.getTextOfLatestToast());
		record.findViewById(R.id.rl_cus_name).performClick(); // another customer's contact first
		shadowOf(record).receiveResult(LoginTest.next(record), Activity.RESULT_OK,
				new Intent().putExtra("name", "上海恒通贸易有限公司").putExtra("custId", "c2"));
		final GridView contacts = (GridView) record.findViewById(R.id.gridview_contact);
		// The contact grid fills only after a customer is set, so the adapter and the wanted name
		// are both awaited.
		waitFor(() -> contacts.getAdapter() != null && texts(contacts).contains("陈静"));
		// The item position is the name's index among the grid's texts, which holds only while
		// each cell gives one text, in order.
		contacts.performItemClick(null, texts(contacts).indexOf("陈静"), 0);
		record.findViewById(R.id.rl_cus_name).performClick();
		shadowOf(record).receiveResult(LoginTest.next(record), Activity.RESULT_OK,
				new Intent().putExtra("name", "上海明远科技有限公司").putExtra("custId", "c1"));
		// Choosing the second customer reloads the grid with that customer's contacts.
		waitFor(() -> texts(contacts).contains("李明"));
		record.findViewById(R.id.tv_next).performClick(); // 陈静 is not c1's: nothing opens
		assertEquals(null, shadowOf(record).getNextStartedActivity());
		assertTrue(texts(contacts).contains("王芳"));
		// Picking a contact of the current customer lets tv_next open the next screen.
		contacts.performItemClick(null, texts(contacts).indexOf("王芳"), 0);
		record.findViewById(R.id.tv_next).performClick();
		final RecordNextActivity next = (RecordNextActivity) LoginTest.open(LoginTest.next(record));

		((EditText) next.findViewById(R.id.et_content)).setText("面谈续约");
		((EditText) next.findViewById(R.id.et_content)).setSelection(4);
		next.findViewById(R.id.ll_emoji).performClick();
		next.findViewById(R.id.ll_bq_1).performClick();

		next.findViewById(R.id.ll_photo).performClick();
		Intent camera = LoginTest.next(next);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries the bitmap in the "data" extra, the form ACTION_IMAGE_CAPTURE
		// returns when no output file is given.
		shadowOf(next).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

		File picture = new File(next.getCacheDir(), "album1.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Media.picture is set to the PNG's path before Media.install is called; the album then
		// offers a first cell, which is picked and confirmed.
		Media.picture = picture.getAbsolutePath();
		Media.install();
		next.findViewById(R.id.ll_pic).performClick();
		Intent toAlbum = LoginTest.next(next);
		Activity album = LoginTest.open(toAlbum);
		((GridView) album.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
		album.findViewById(R.id.ok_button).performClick();
		// Only RESULT_OK goes back, with no result intent.
		shadowOf(next).receiveResult(toAlbum, Activity.RESULT_OK, null);

		// A 2300 ms hold is stored below as videoLength "2", that is, whole seconds of the hold.
		record(next, 2300);
		// The private field fileRecord is read through reflection to find the file the recorder
		// was given.
		java.lang.reflect.Field recorded = RecordNextActivity.class.getDeclaredField("fileRecord");
		recorded.setAccessible(true);
		File voice = (File) recorded.get(next); // the recorder's file, which the shadow MediaRecorder leaves unwritten
		Files.write(voice.toPath(), new byte[] { 35, 33, 65, 77, 82, 10 }); // the microphone's recording

		LocationManager lm = (LocationManager) next.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.6);
		here.setTime(System.currentTimeMillis());
		// The GPS provider is enabled and a fix with the current time is simulated, so the map
		// screen gets a fresh position.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);
		next.findViewById(R.id.ll_address).performClick();
		Intent toMap = LoginTest.next(next);
		final Activity map = LoginTest.open(toMap);
		final String place = "经度121.600000，纬度31.200000"; // no geocoder backend here: the coordinates stand for the address
		// The coordinates are shown with six decimals, e.g. 121.6 becomes 121.600000.
		waitFor(() -> texts(map).contains(place));
		map.findViewById(R.id.tv_done).performClick();
		// The map's result code and intent go back unchanged to the record screen, which then
		// shows the address.
		shadowOf(next).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertTrue(texts(next).contains(place));
		next.findViewById(R.id.ll_address).performClick(); // opened again and left by back: the address stays
		Intent again = LoginTest.next(next);
		Activity left = LoginTest.open(again);
		left.findViewById(R.id.iv_back).performClick();
		shadowOf(next).receiveResult(again, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());

		// Done saves the record and starts the customer info screen.
		next.findViewById(R.id.tv_done).performClick();
		Intent after = LoginTest.next(next);
		assertEquals(CustomerInfoActivity.class.getName(), after.getComponent().getClassName());
		JsonObject saved = null;
		// Records are found by content prefix and the last match is kept; with no match, the next
		// assertion fails on null.
		for (JsonObject r : server.store().list("records")) {
			if (r.get("content").getAsString().startsWith("面谈续约")) saved = r;
		}
		assertEquals("面谈续约[bq_1]", saved.get("content").getAsString());
		assertEquals("拜访", saved.get("visitType").getAsString());
		assertEquals("lm1", saved.get("linkManId").getAsString());
		assertEquals(place, saved.get("visitAdd").getAsString());
		// The two pictures are the camera shot and the album picture.
		assertEquals(2, saved.getAsJsonArray("pictureList").size());
		assertTrue(saved.get("videoURL").getAsString().endsWith(".amr"));
		assertEquals("2", saved.get("videoLength").getAsString());

		// The feed is opened directly with filter extras so that it lists visits, the new record
		// among them.
		final Activity feed = LoginTest.open(new Intent(next, CommunicateActivity.class).putExtra("flag", "1")
				.putExtra("visitType", "2").putExtra("index", "1").putExtra("mark", "1").putExtra("type", "1"));
		waitFor(() -> texts(feed).toString().contains("面谈续约"));
		// The voice length is shown as 2 followed by a closing quote mark.
		assertTrue(texts(feed).containsAll(Arrays.asList("王芳", "拜访", "张伟", place, "2”")));
	}

	/** 工作统计, today's visits: the feed with pictures, praise, the record with its replies and praise list, a reply, the big picture. */
	@Test
	public void teamFeedPraiseRepliesAndBigPicture() throws Exception {
		Activity stats = openFromHomeList("工作统计");
		// ll_c opens the feed of today's visits.
		stats.findViewById(R.id.ll_c).performClick();
		final Activity feed = LoginTest.open(LoginTest.next(stats));
		assertEquals(CommunicateActivity.class, feed.getClass());
		waitFor(() -> texts(feed).contains("王芳"));
		ListView rows = (ListView) feed.findViewById(R.id.lv_comm);
		// Only the laid-out children are searched, and the last row with the name is kept.
		View row = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains("王芳")) row = rows.getChildAt(i);
		}
		assertFalse(texts(feed).contains("陈静")); // a phone call, not a visit
		assertFalse(texts(feed).contains("周涛")); // another staff's
		GridView cells = (GridView) row.findViewById(R.id.gv_pic);
		assertEquals(View.VISIBLE, cells.getVisibility());
		assertEquals(2, cells.getChildCount());
		for (int i = 0; i < 2; i++) { // the seed's two pictures arrive in their cells
			final ImageView cell = (ImageView) cells.getChildAt(i).findViewById(R.id.iv_picture);
			// Each cell's picture loads asynchronously; the wait ends once a BitmapDrawable with a
			// bitmap is set.
			waitFor(() -> cell.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cell.getDrawable()).getBitmap() != null);
		}
		assertEquals("1", ((TextView) row.findViewById(R.id.praiseNum)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.commentNum)).getText().toString());
		// Praising adds a second entry to the record's praises in the store (1 to 2), and the
		// row's counter follows.
		row.findViewById(R.id.rl_praiseNum).performClick();
		waitFor(() -> server.store().byId("records", "log1").getAsJsonArray("praises").size() == 2);
		assertEquals("2", ((TextView) row.findViewById(R.id.praiseNum)).getText().toString());

		row.findViewById(R.id.ll_click_to).performClick();
		final Activity single = LoginTest.open(LoginTest.next(feed));
		waitFor(() -> texts(single).contains("抓紧跟进"));
		assertTrue(texts(single).containsAll(Arrays.asList("刘洋", "上海明远科技有限公司", "上门沟通网站改版方案，客户有意向[bq_1]")));
		// rl_zan shows the list of people who praised, which must now include the current user.
		single.findViewById(R.id.rl_zan).performClick();
		waitFor(() -> texts(single).contains("李娜") && texts(single).contains("张伟"));

		((View) single.findViewById(R.id.praise_num).getParent()).performClick();
		waitFor(() -> ((TextView) single.findViewById(R.id.praise_num)).getText().toString().equals("1"));
		assertEquals(1, server.store().byId("records", "log1").getAsJsonArray("praises").size());

		((GridView) single.findViewById(R.id.gv_pic)).performItemClick(null, 1, 1);
		Activity big = LoginTest.open(LoginTest.next(single));
		assertEquals("2/2", ((TextView) big.findViewById(R.id.lookimage_number)).getText().toString());

		// The comment button is found by layout position as the first child of praisePic's
		// grandparent, so changing that layout breaks this lookup.
		View commentButton = ((ViewGroup) single.findViewById(R.id.praisePic).getParent().getParent()).getChildAt(0);
		commentButton.performClick();
		Intent toReply = LoginTest.next(single);
		Activity reply = LoginTest.open(toReply);
		((TextView) reply.findViewById(R.id.et_commit)).setText("好的，本周签约");
		reply.findViewById(R.id.tv_send).performClick();
		assertFalse(reply.isFinishing()); // open until the reply is stored
		waitFor(reply::isFinishing);
		assertEquals(2, server.store().byId("records", "log1").getAsJsonArray("replies").size());
		assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
		// The reply screen's code and intent go back to the record, and rl_comment then shows the
		// stored reply.
		shadowOf(single).receiveResult(toReply, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		single.findViewById(R.id.rl_comment).performClick();
		waitFor(() -> texts(single).contains("好的，本周签约"));
	}

	@Test
	public void missingInputIsRefusedWithoutWriting() throws Exception {
		// The add screen is opened directly for a customer, so no picker is needed for the
		// company.
		Activity add = LoginTest.open(new Intent(RuntimeEnvironment.getApplication(), AddContactsActivity.class)
				.putExtra("custName", "上海恒通贸易有限公司").putExtra("custId", "c2").putExtra("tag", "0"));
		// An empty form is refused first on the name.
		add.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.userName)).setText("钱程");
		((TextView) add.findViewById(R.id.email)).setText("qc@hengtong.cn");
		((TextView) add.findViewById(R.id.sex)).setText("男");
		((TextView) add.findViewById(R.id.position)).setText("经理");
		((TextView) add.findViewById(R.id.mobilePhone)).setText("1391111");
		// Every other field is filled, so only the 7-digit mobile fails, under the 11-digit rule.
		add.findViewById(R.id.tv_send).performClick();
		assertEquals("请填写11位有效的手机号码！", ShadowToast.getTextOfLatestToast());

		// The record screen is opened directly with every extra it reads, skipping the customer
		// and contact choice.
		Activity next = LoginTest.open(new Intent(add, RecordNextActivity.class).putExtra("custName", "上海明远科技有限公司")
				.putExtra("custId", "c1").putExtra("linkManId", "lm1").putExtra("linkManName", "王芳").putExtra("visitType", "2")
				.putExtra("tag", "0").putExtra("tagFrom", "0").putExtra("oldOrNew", ""));
		record(next, 1300); // a recording, deleted again
		next.findViewById(R.id.ll_yuyin_delete).performClick();
		// With the recording deleted and no text entered, done is refused.
		next.findViewById(R.id.tv_done).performClick();
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		EditText note = (EditText) next.findViewById(R.id.et_content);
		// The note is 197 copies of one character, with the cursor at the end.
		note.setText(new String(new char[197]).replace('\0', '好'));
		note.setSelection(197);
		next.findViewById(R.id.ll_emoji).performClick();
		next.findViewById(R.id.ll_bq_1).performClick(); // cut to the 200 characters
		// Inserting the smiley code there would exceed the limit, so the text is cut to 200
		// characters.
		assertEquals(200, note.length());
		// Real time passes and the looper is idled, so any save these steps might start has time
		// to reach the store before the count is read.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// No record was written by the refused done, and the refused contact is absent from the
		// contacts.
		assertEquals(3, server.store().list("records").size());
		assertEquals(null, contact("钱程"));
	}
}
