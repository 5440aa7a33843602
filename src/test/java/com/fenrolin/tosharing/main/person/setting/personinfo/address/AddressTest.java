/*
 * Tests the address list and the add/edit screen against two seeded addresses. @Before logs in,
 * records every event as "event data", opens MyAddressActivity and waits for its loading dialog to
 * close. The open helper clicks the + button or a row's edit button, then builds
 * IncreaseAddressActivity from the intent the list started for a result. The finish helper
 * submits, waits for the screen to finish, returns RESULT_OK to the list and waits for the reload
 * dialog. Rows are read back as text, and the default address's region is checked in UserSession
 * after each change.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate.IncreaseAddressActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.MyAddressActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.event.EventListener;
import com.fenrolin.tosharing.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestCase {

    private final List<String> events = new ArrayList<>();
    private final EventListener recorder = (event, data) -> events.add(event + " " + data);
    private MyAddressActivity list;

    @Before
    public void openList() throws Exception {
        login(SEEDED_TEL);
        EventDispatcher.getInstance().addListener(recorder);
        list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // Opening the list shows a loading dialog; assertions wait until it is hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @After
    public void stopRecording() {
        EventDispatcher.getInstance().removeListener(recorder);
    }

    /** "name tel region [默认]" of each row. */
    private List<String> rows() {
        // Measuring and laying out at 1080×1920 makes the RecyclerView create its row views; only
        // rows that fit are read, so a longer list would be cut short.
        RecyclerView view = list.findViewById(R.id.recyclerview);
        view.measure(1080, 1920);
        view.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            rows.add(text(row, R.id.name) + " " + text(row, R.id.phone) + " " + text(row, R.id.address)
                    + (row.findViewById(R.id.flag).getVisibility() == View.VISIBLE ? " 默认" : ""));
        }
        return rows;
    }

    private View rowEdit(int row) {
        // The child index equals the row position only while every row fits on screen, as it does
        // after rows() has laid the list out.
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(row).findViewById(R.id.edit);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the edit screen the way the list does, from the row's edit or the title bar's "+". */
    private IncreaseAddressActivity open(View from) {
        from.performClick();
        // The list starts the edit screen for a result, and the intent carries the row's data when
        // opened from a row.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(IncreaseAddressActivity.class, intent).setup().get();
    }

    /** Hands the screen's result back to the list and waits for the list to reload. */
    private void finish(IncreaseAddressActivity edit, int submit) throws Exception {
        edit.findViewById(submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit screen's own starting intent identifies which request is being answered; the
        // result data is null, so the list reloads rather than reading it.
        shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks province, city and district by position in the region picker, then 确定. */
    private static void pickRegion(IncreaseAddressActivity edit, int... positions) {
        edit.findViewById(R.id.ll_address).performClick();
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(positions[i]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    private static void type(Activity a, String name, String tel, String detail) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(tel);
        ((EditText) a.findViewById(R.id.et_detail_address)).setText(detail);
    }

    @Test
    public void addEditAndDeleteAddresses() throws Exception {
        // The seeded default address is listed first with its flag, and its region is stored in
        // the session.
        assertEquals("[小橙 13800138000 广东省-深圳市-南山区 默认, 橙妈 13900139000 浙江省-杭州市-西湖区]", rows().toString());
        assertEquals("广东省-深圳市-南山区", UserSession.getCustomerRegion(list));
        // Loading the list announces refresh_address with "add".
        assertEquals("[refresh_address add]", events.toString());

        // Add a default address in 江苏省-苏州市-姑苏区: it heads the list and gives the region.
        IncreaseAddressActivity add = open(list.findViewById(R.id.img_right));
        type(add, "小李", "13700137000", "平江路 5 号");
        // Positions 2, 1, 2 select 江苏省, 苏州市 and 姑苏区, as the area label below confirms.
        pickRegion(add, 2, 1, 2);
        assertEquals("江苏省-苏州市-姑苏区", text(add.getWindow().getDecorView(), R.id.tv_area));
        // The switch makes the new address the default, so it moves to the top and the previous
        // default loses its flag.
        add.findViewById(R.id.switch_button).performClick();
        finish(add, R.id.submitButton);
        assertEquals("地址新增成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[小李 13700137000 江苏省-苏州市-姑苏区 默认, 小橙 13800138000 广东省-深圳市-南山区, 橙妈 13900139000 浙江省-杭州市-西湖区]",
                rows().toString());
        assertEquals("江苏省-苏州市-姑苏区", UserSession.getCustomerRegion(list));

        // Edit the second row: a new name and region are kept.
        IncreaseAddressActivity edit = open(rowEdit(1));
        assertEquals("修改地址", text(edit.getWindow().getDecorView(), R.id.tv_base_title));
        assertEquals("小橙", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("小橙子");
        // Positions 0, 0, 2 select 广东省-广州市-天河区 for the second row.
        pickRegion(edit, 0, 0, 2);
        finish(edit, R.id.submitEditButton);
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小橙子 13800138000 广东省-广州市-天河区", rows().get(1));

        // Delete every address: the list empties and the region goes.
        for (int left = 3; left > 0; left--) {
            IncreaseAddressActivity del = open(rowEdit(0));
            finish(del, R.id.deleteButton);
            assertEquals(left - 1, rows().size());
        }
        // With no address left, the region becomes an empty string rather than null.
        assertEquals("", UserSession.getCustomerRegion(list));
        assertEquals("refresh_address delete", events.get(events.size() - 1));
    }

    /**
     * Types the three fields, submits and expects a toast with the given message; validation is
     * checked without idling the looper, so it must run during the click itself.
     */
    private static void refused(IncreaseAddressActivity add, String name, String tel, String detail, String message) throws Exception {
        type(add, name, tel, detail);
        Thread.sleep(510); // taps closer than 500 ms count once
        add.findViewById(R.id.submitButton).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingFieldsAndBadPhoneGiveTheirMessages() throws Exception {
        IncreaseAddressActivity add = open(list.findViewById(R.id.img_right));
        refused(add, "", "13700137000", "路 1 号", "收货人不能为空");
        refused(add, "小李", "", "路 1 号", "联系电话不能为空");
        // All fields are filled but no region has been picked yet.
        refused(add, "小李", "13700137000", "路 1 号", "请选择所在地区");
        pickRegion(add, 0, 0, 0);
        // A detail of a single space counts as empty, so the field is trimmed before it is
        // checked.
        refused(add, "小李", "13700137000", " ", "详细地址不能为空");
        // Ten digits: a number of the wrong length is refused.
        refused(add, "小李", "1370013700", "路 1 号", "手机号码格式错误");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        // None of the refused submits reached the server, so the list still holds its two seeded
        // rows.
        assertEquals(2, rows().size());
    }
}
