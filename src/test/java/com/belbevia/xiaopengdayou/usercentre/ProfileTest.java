/*
 * Before each test the user logs in and the profile opens from the avatar on the My tab, so every
 * test starts on a loaded MyHomeUserdetailActivity. row() returns one child of a profile table by
 * index. choose() and enter() drive the latest dialog, a choice list or a text box, and each edit
 * then waits for a toast or for the refetched table text. The avatar test first writes a photo
 * file and caches an icon, and the logout test reads the activity's own login state.
 */
package com.belbevia.xiaopengdayou.usercentre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.MyHomeUserdetailActivity;
import com.belbevia.xiaopengdayou.selfview.MyDatePickerWheelDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

/** MyHomeUserdetailActivity: the profile, its edits, the avatar upload and logout. */
public class ProfileTest extends UserCentreTestBase {

    /**
     * Set by openProfile before each test.
     */
    private MyHomeUserdetailActivity profile;

    @Before
    public void openProfile() throws Exception {
        login();
        IndexActivity index = openMyTab();
        profile = clickToOpen(index, index.findViewById(R.id.imageView_userheadicon),
                MyHomeUserdetailActivity.class);
    }

    /**
     * table is a layout id and index the child's position in it; in tableview0 the tests use 0 for
     * the nickname, 1 for the parent role and 2 for the real name.
     */
    private View row(int table, int index) {
        return ((ViewGroup) profile.findViewById(table)).getChildAt(index);
    }

    private static void choose(int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_choose);
        // A row view freshly built by the adapter serves as the clicked view, and position is
        // passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Types into the open text dialog and confirms. */
    private static void enter(String text) {
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.editText_text)).setText(text);
        pop.findViewById(R.id.button_confirm).performClick();
    }

    @Test
    public void showsTheServersProfileInItsTables() {
        String text = visibleText(profile.findViewById(android.R.id.content));
        for (String shown : new String[] {"昵称", profile.getUserInfo().getUsername(), PHONE, "已有孩子", "女"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
    }

    @Test
    public void textEditsCheckTheirRulesThenPostAndShowTheRefetchedValue() throws Exception {
        row(R.id.tableview0, 0).performClick();
        // A single space counts as empty and a single character is below 2-16, so each is refused
        // with its own toast.
        enter(" ");
        waitForToast("请输入昵称");
        enter("a");
        waitForToast("昵称输入2-16个字符");
        enter("鹏鹏妈");
        waitForText(profile.findViewById(R.id.tableview0), "鹏鹏妈");

        row(R.id.tableview0, 2).performClick();
        // Latin letters fail the rule of 2-6 Chinese characters.
        enter("Wang Li");
        waitForToast("请填写真实姓名，2-6个汉字");
        enter("李娜");
        waitForText(profile.findViewById(R.id.tableview0), "李娜");
    }

    @Test
    public void choosingTheFatherKeepsTheStatus() throws Exception {
        row(R.id.tableview0, 1).performClick();
        // Position 1 of the choice list is the father, and the family status in tableview1_3 must
        // stay as it was.
        choose(1);
        waitForText(profile.findViewById(R.id.tableview0), "爸爸");
        assertTrue(visibleText(profile.findViewById(R.id.tableview1_3)).contains("已有孩子"));
        row(R.id.tableview0, 1).performClick();
        choose(0);
        waitForText(profile.findViewById(R.id.tableview0), "妈妈");
    }

    @Test
    public void theBirthdayPickedOnTheWheelsIsPostedMonthFromOne() throws Exception {
        row(R.id.tableview1_3, 2).performClick();
        MyDatePickerWheelDialog picker = (MyDatePickerWheelDialog) ShadowDialog.getLatestDialog();
        // The year wheel starts 20 years back, so item 2020 - minYear is 2020; month item 2 is
        // March and day item 4 the 5th, shown as 2020-3-5 without leading zeros.
        int minYear = Calendar.getInstance().get(Calendar.YEAR) - 20;
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2020 - minYear);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(4);
        picker.findViewById(R.id.button_confirm).performClick();
        waitForText(profile.findViewById(R.id.tableview1_3), "2020-3-5");
    }

    @Test
    public void pregnantShowsTheDueDateWhosePickIsPosted() throws Exception {
        row(R.id.tableview1_3, 0).performClick();
        // Status position 1 is pregnant, which shows tableview1_2 with its due-date row.
        choose(1);
        waitForText(profile.findViewById(R.id.tableview1_2), "怀孕中");

        // A due date 40 days ahead; this wheel's years start 4 years back, its month items count
        // from 0 like Calendar.MONTH and its day items from the 1st.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 40);
        row(R.id.tableview1_2, 1).performClick();
        MyDatePickerWheelDialog picker = (MyDatePickerWheelDialog) ShadowDialog.getLatestDialog();
        int minYear = Calendar.getInstance().get(Calendar.YEAR) - 4;
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(due.get(Calendar.YEAR) - minYear);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(due.get(Calendar.MONTH));
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(due.get(Calendar.DAY_OF_MONTH) - 1);
        picker.findViewById(R.id.button_confirm).performClick();
        // The expected text adds 1 to the month, in the same unpadded form as the birthday.
        waitForText(profile.findViewById(R.id.tableview1_2), due.get(Calendar.YEAR) + "-"
                + (due.get(Calendar.MONTH) + 1) + "-" + due.get(Calendar.DAY_OF_MONTH));

        row(R.id.tableview1_2, 0).performClick();
        // Position 2 sets the status back to having a child, shown again in tableview1_3.
        choose(2);
        waitForText(profile.findViewById(R.id.tableview1_3), "已有孩子");
    }

    @Test
    public void aPickedPhotoIsUploadedAndTheCachedIconDropped() throws Exception {
        // A 4×4 JPEG is written where the profile takes the picked photo from, so the upload has
        // known bytes.
        File photo = new File(XpdyConstant.LOCALFILEPAHT, "headicon.jpg");
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        final String icon = profile.getUserInfo().getHeadiconurl();
        // The current icon's key at 1×1 holds a small bitmap; the wait below ends only once the
        // upload has removed that entry.
        final String cached = MemoryCacheUtils.generateKey(icon, new ImageSize(1, 1));
        ImageLoader.getInstance().getMemoryCache().put(cached, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

        profile.findViewById(R.id.ll_headicon).performClick();
        choose(1);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // RESULT_OK with no data makes the activity use the file written above.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, null);
        waitUntil("the uploaded icon's cache dropped", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ImageLoader.getInstance().getMemoryCache().get(cached) == null;
            }
        });
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // Fetching the icon url after upload must give the photo's exact bytes, so the server
        // stored the file unchanged under that url.
        IoUtils.copyStream(new BaseImageDownloader(profile).getStream(icon, null), served, null);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served.toByteArray());
    }

    @Test
    public void logoutAfterConfirmingForgetsTheUser() {
        profile.findViewById(R.id.button_unlogin).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work still queued after the click before the asserts read the
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
        assertFalse(profile.isUserLogin());
        // After logout the current user id reads 0.
        assertEquals("0", profile.getCurrentUID());
    }
}
