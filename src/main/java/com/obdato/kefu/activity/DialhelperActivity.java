/*
 * Drives a two-tab dialing helper: the call tab builds a dialing prefix from an origin country, a
 * destination country, a phone type and an area code, and the SMS tab builds an SMS prefix from
 * its own origin and destination pair. Pickers for contacts, countries and areas are started from
 * onClick with request codes 0 to 5. Their results come back through onActivityResult, which
 * updates the matching CountryBean or area field, recomputes the prefix through dialRule or
 * smsRule and writes it into the prefix label. Most clicks, including those inside the dialogs
 * built at startup, go to the single onClick, which branches on view id and on pageNo to act on
 * the active tab's number field. Network switching, the embassy shortcut and the channel choice go
 * through mHandler messages 0 to 3. Short notices are added to and removed from the window through
 * the shared WindowManager fields.
 */
package com.obdato.kefu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Html;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.dynamicload.internal.HGIntent;
import com.obdato.kefu.R;
import com.obdato.kefu.adpter.StringListViewAdapter;
import com.obdato.kefu.bean.CountryBean;
import com.obdato.kefu.constant.JumpVisitorLogs;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.SessionManger;
import com.obdato.kefu.util.ToolsUtil;
import com.obdato.kefu.util.ULog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity registers itself as the click listener for keypad, tab, selector and dialog views,
 * so onClick must recognise every id handed to it; an id it does not list is simply ignored.
 */
public class DialhelperActivity extends MyBaseActivity implements OnClickListener {
    private Context mContext = null;
    private TextView tv_smsLine, tv_callLine;
    /**
     * currentNetwork starts as "G" and handler message 1 flips it between "G" and "C". dialPrefix
     * and smsPrefix stay null until the first recomputation, and TextView.setText(null) shows an
     * empty label. areaCode holds the zone code returned by the area picker and is reset to "" in
     * initView.
     */
    private String dialPrefix, smsPrefix, areaCode, city, currentNetwork = "G", embassyNum;
    /**
     * type is 0 for a mobile number and 1 for a landline. pageNo is 0 while the call tab is active
     * and 1 on the SMS tab, and digit entry, deletion, contact filling and the help button all
     * choose their target from it.
     */
    private int type, pageNo;
    private ViewGroup frameInput, frameInput2, leftGroup, rightGroup;
    private Button one, two, three, four, five, six, seven, eight, nine, zero;
    private ImageButton delete, sysContact, switchNetwork, clear2;
    private TextView mButtonFh;
    private TextView tv_jump_index;
    private TextView mTvTitle;
    private TextView topBtn, leftLabel, rightLabel, cNetwork, gNetwork, phonePrefix, notice, phonePrefix2;
    private EditText phoneNumber, phoneNumber2;
    private LinearLayout localCountry, destCountry, dailType, areacode, help, localCountry2, destCountry2;
    /**
     * The first pair feeds dialRule for the call tab and the second pair feeds smsRule for the SMS
     * tab, so the two tabs keep independent country choices.
     */
    private CountryBean localCountryBean, destCountryBean, localCountryBean2, destCountryBean2;
    private Dialog cgDialog, dailDialog, smsDialog, embassynumDialog;
    private LinearLayout ll_call_phone, ll_send_sms;
    private ListView embassyLv;
    /**
     * isTopClick is set once the embassy shortcut has cleared or filled the call number, so the
     * next origin or destination pick clears the field once and resets the flag.
     */
    private boolean isLocationExchange = false, isTopClick = false;
    private Timer timer;
    private LinearLayout dialOrSend;
    private View line, floatView;
    private CheckBox check;
    /**
     * Remembers whether the embassy button should show. The SMS tab always hides the button, and
     * switching back to the call tab restores this stored value.
     */
    private int topIconStatus = View.GONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = that;

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_dail_helper, null);
        setContentView(view);

        // The default country beans are set before anything reads them. setSelected runs last
        // because it colours tab views that initView looks up.
        initData();
        initView();
        // Records the same visit arguments that selecting the call tab records, since the screen
        // opens on that tab.
        new JumpVisitorLogs(mContext, "01504", "3", "1", null);
        setSelected(0);

    }

    /**
     * The four dialogs are built first, which fills the dialog-related view fields. Every screen
     * view is then looked up, the default labels are set and this activity is registered as the
     * listener.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        // 初始化对话框
        CGNetworkSelectDialog();
        dailDialog();
        smsDialog();
        embassynumDialog();

        tv_smsLine = (TextView) findViewById(R.id.tv_smsLine);
        tv_callLine = (TextView) findViewById(R.id.tv_callLine);
        topBtn = (TextView) findViewById(R.id.tv_otherAbility);
        leftLabel = (TextView) findViewById(R.id.call_phone);
        rightLabel = (TextView) findViewById(R.id.send_sms);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        phoneNumber2 = (EditText) findViewById(R.id.phone_number2);
        phonePrefix = (TextView) findViewById(R.id.phone_prefix);
        phonePrefix2 = (TextView) findViewById(R.id.phone_prefix2);
        frameInput = (ViewGroup) findViewById(R.id.frame_input);
        frameInput2 = (ViewGroup) findViewById(R.id.frame_input2);

        mButtonFh = (TextView) findViewById(R.id.tv_goback);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_jump_index = (TextView) findViewById(R.id.tv_jump_index);

        mTvTitle.setText("拨号助手");

        mButtonFh.setOnClickListener(this);
        // The call input frame starts visible, which matches pageNo's default of 0.
        frameInput.setVisibility(View.VISIBLE);
        frameInput2.setVisibility(View.GONE);

        ll_call_phone = (LinearLayout) findViewById(R.id.ll_call_phone);
        ll_call_phone.setOnClickListener(this);

        ll_send_sms = (LinearLayout) findViewById(R.id.ll_send_sms);
        ll_send_sms.setOnClickListener(this);
        // The system keyboard stays hidden. The reflective calls then turn off the keyboard on
        // focus for both number fields, so only the on-screen keypad types while the fields still
        // show a cursor and selection. If the method cannot be found or invoked, the exception is
        // printed and the fields keep their default behaviour.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method setShowSoftInputOnFocus = phoneNumber.getClass().getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(phoneNumber, false);

            setShowSoftInputOnFocus = phoneNumber2.getClass().getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(phoneNumber2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        leftGroup = (ViewGroup) findViewById(R.id.btn_group1);
        rightGroup = (ViewGroup) findViewById(R.id.btn_group2);
        dialOrSend = (LinearLayout) findViewById(R.id.dial_btn);
        help = (LinearLayout) findViewById(R.id.help_btn);
        switchNetwork = (ImageButton) findViewById(R.id.switch_network);
        line = (View) findViewById(R.id.split_line);
        clear2 = (ImageButton) findViewById(R.id.btn_clear2);
        localCountry = (LinearLayout) findViewById(R.id.local_country);
        destCountry = (LinearLayout) findViewById(R.id.dest_country);
        localCountry2 = (LinearLayout) findViewById(R.id.local_country2);
        destCountry2 = (LinearLayout) findViewById(R.id.dest_country2);
        dailType = (LinearLayout) findViewById(R.id.dail_type);
        areacode = (LinearLayout) findViewById(R.id.areacode);

        // The area row stays hidden until the landline type is chosen for a China destination, and
        // an empty areaCode makes dialRule add no area part. Child index 2 of each selector row is
        // its value label; the defaults set here are China, China, mobile and "not selected",
        // which match the beans from initData.
        areacode.setVisibility(View.INVISIBLE);
        areaCode = "";

        ((TextView) localCountry.getChildAt(2)).setText("中国");
        ((TextView) destCountry.getChildAt(2)).setText("中国");
        ((TextView) dailType.getChildAt(2)).setText("手机");
        ((TextView) areacode.getChildAt(2)).setText("未选择");
        ((TextView) localCountry2.getChildAt(2)).setText("中国");
        ((TextView) destCountry2.getChildAt(2)).setText("中国");

        // Each digit key inserts its own button text, so the text on these buttons is exactly what
        // enters the number.
        one = (Button) findViewById(R.id.one);
        two = (Button) findViewById(R.id.two);
        three = (Button) findViewById(R.id.three);
        four = (Button) findViewById(R.id.four);
        five = (Button) findViewById(R.id.five);
        six = (Button) findViewById(R.id.six);
        seven = (Button) findViewById(R.id.seven);
        eight = (Button) findViewById(R.id.eight);
        nine = (Button) findViewById(R.id.nine);
        zero = (Button) findViewById(R.id.zero);

        sysContact = (ImageButton) findViewById(R.id.sys_contact);
        delete = (ImageButton) findViewById(R.id.delete);

        sysContact.setOnClickListener(this);
        leftLabel.setOnClickListener(this);
        rightLabel.setOnClickListener(this);
        dialOrSend.setOnClickListener(this);
        help.setOnClickListener(this);
        switchNetwork.setOnClickListener(this);
        clear2.setOnClickListener(this);

        localCountry.setOnClickListener(this);
        destCountry.setOnClickListener(this);
        localCountry2.setOnClickListener(this);
        destCountry2.setOnClickListener(this);
        dailType.setOnClickListener(this);
        areacode.setOnClickListener(this);
        delete.setOnClickListener(this);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        zero.setOnClickListener(this);

        tv_jump_index.setOnClickListener(this);
        // 大使馆
        topBtn.setBackgroundResource(R.drawable.embassynum);
        // The embassy button starts hidden to match the China default, and only onActivityResult
        // case 1 can make it visible.
        topBtn.setVisibility(View.GONE);
        topIconStatus = View.GONE;
        // Tapping the embassy button first queues message 3, which makes the destination the
        // origin country and clears the number, and only then supplies the embassy number. Both
        // messages go through the same handler queue in the order sent, so message 3 is always
        // handled before message 2.
        topBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Message msg = mHandler.obtainMessage(3);
                mHandler.sendMessage(msg);
                // 固定目的地区号为本地区号
                if (embassyNum.contains("或")) {
                    String[] embassyNums = embassyNum.split("或");
                    StringListViewAdapter adapter = new StringListViewAdapter(mContext,
                            Arrays.asList(embassyNums), mHandler);
                    embassyLv.setAdapter(adapter);

                    if (embassynumDialog != null) {
                        embassynumDialog.show();
                    }
                } else {
                    Message msg2 = mHandler.obtainMessage(2);
                    msg2.getData().putString("embassynum", embassyNum);
                    mHandler.sendMessage(msg2);
                }
            }
        });

        // A long press clears the active tab's field. Returning false leaves the press unconsumed,
        // so a following click on delete finds an empty field and deletes nothing.
        delete.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pageNo == 0) {
                    phoneNumber.setText("");
                } else if (pageNo == 1) {
                    phoneNumber2.setText("");
                }
                return false;
            }
        });

    }

    /**
     * Only RESULT_OK results are handled, and the request code tells which picker returned. An
     * exception thrown while applying any result is printed, and the superclass call still runs
     * afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            ULog.d("chenggs", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
            switch (resultCode) {
                case Activity.RESULT_OK:
                    switch (requestCode) {
                        // 从系统通讯录获取电话号码
                        case 0:
                            // Request code 0 is the system contact picker started from the
                            // sys_contact branch of onClick.
                            if (data == null) {
                                return;
                            }

                            // The has_phone_number column is read from the picked contact. A value
                            // of "1" becomes "true" so that parseBoolean accepts it, and any other
                            // value skips the phone query entirely.
                            Uri contactData = data.getData();
                            String phoneNumber = null;
                            if (contactData != null) {
                                Cursor c = ((Activity) mContext).managedQuery(contactData, null,
                                        null, null, null);
                                if (c.moveToFirst()) {
                                    String hasPhone = c.getString(c
                                            .getColumnIndex("has_phone_number"));
                                    String contactId = c.getString(c.getColumnIndex("_id"));
                                    if (hasPhone.equalsIgnoreCase("1")) {
                                        hasPhone = "true";
                                    } else {
                                        hasPhone = "false";
                                    }
                                    if (Boolean.parseBoolean(hasPhone)) {
                                        Cursor phones = mContext.getContentResolver().query(
                                                Phone.CONTENT_URI, null,
                                                "contact_id = ?", new String[] { contactId }, null);
                                        // Each phone row overwrites phoneNumber, so for a contact
                                        // with several numbers the last row returned wins. The
                                        // activity title is set to each number in turn.
                                        while (phones.moveToNext()) {
                                            phoneNumber = phones.getString(phones
                                                    .getColumnIndex("data1"));
                                            ((Activity) mContext).setTitle(phoneNumber);
                                        }
                                        phones.close();
                                    }
                                }
                                ULog.d("chenggs", "从通讯录获得的号码phoneNumber:" + phoneNumber);
                                // The contact's number goes into the field of whichever tab is
                                // active, and the cursor is moved to its end so further keypad
                                // digits append.
                                if (pageNo == 0) {
                                    this.phoneNumber.setText(phoneNumber);
                                    this.phoneNumber.setSelection(phoneNumber.length());
                                } else if (pageNo == 1) {
                                    phoneNumber2.setText(phoneNumber);
                                    phoneNumber2.setSelection(phoneNumber.length());
                                }

                            } else {
                                return;
                            }

                            break;

                        // 选择国家
                        case 1:
                            // Request code 1 is a new origin for the call tab. If the embassy
                            // shortcut changed the number, that number is cleared once here.
                            if (isTopClick) {
                                this.phoneNumber.setText("");
                                isTopClick = false;
                            }
                            CountryBean country = (CountryBean) data.getSerializableExtra("country");
                            localCountryBean = (country);
                            // The embassy button shows only when the origin is not China (code
                            // "86") and has a non-empty embassy number. topIconStatus mirrors that
                            // choice so tab switches can restore it.
                            embassyNum = localCountryBean.getEmbassyNum();
                            if (("86".equals(country.getCountryCode()))) {
                                topBtn.setVisibility(View.GONE);
                                topIconStatus = View.GONE;
                            } else if (embassyNum == null || "".equals(embassyNum)) {
                                topBtn.setVisibility(View.GONE);
                                topIconStatus = View.GONE;
                            } else {
                                topBtn.setVisibility(View.VISIBLE);
                                topIconStatus = View.VISIBLE;
                            }

                            // The stored area code counts only when the destination is China and
                            // the type is landline (1). A destination code such as "81", or type
                            // 0, drops it to "".
                            String localZone = areaCode;
                            if (!"86".equals(destCountryBean.getCountryCode())) {
                                localZone = "";
                            }
                            if (type == 0) {
                                localZone = "";
                            }
                            // 切换始发国家地区，需要修改拨打规则。
                            isLocationExchange = true;
                            // Passing viewChange true lets dialRule show or hide the network
                            // switch and divider for the new origin.
                            dialPrefix = dialRule(localCountryBean, destCountryBean, localZone,
                                    true);
                            phonePrefix.setText(dialPrefix);
                            ((TextView) localCountry.getChildAt(2)).setText(country.getCountryName());
                            break;

                        // Request code 2 is a new destination for the call tab, which also resets
                        // a number left by the embassy shortcut.
                        case 2:
                            if (isTopClick) {
                                this.phoneNumber.setText("");
                                isTopClick = false;
                            }
                            country = (CountryBean) data
                                    .getSerializableExtra("country");
                            destCountryBean = (country);
                            String destZone = areaCode;

                            // For a China destination the phone-type row shows, and the area row
                            // follows the current type. Any other destination hides both rows and
                            // drops the area code, so a foreign landline gets no area part.
                            if ("86".equals(country.getCountryCode())) {
                                dailType.setVisibility(View.VISIBLE);
                                if (type == 1) {
                                    areacode.setVisibility(View.VISIBLE);
                                } else {
                                    destZone = "";
                                }
                            } else {
                                dailType.setVisibility(View.INVISIBLE);
                                areacode.setVisibility(View.INVISIBLE);
                                destZone = "";
                            }
                            dialPrefix = dialRule(localCountryBean, destCountryBean, destZone, true);
                            phonePrefix.setText(dialPrefix);
                            ((TextView) destCountry.getChildAt(2))
                                    .setText(country.getCountryName());
                            break;

                        // Request code 3 is the SMS tab's origin country.
                        case 3:
                            country = (CountryBean) data.getSerializableExtra("country");
                            // Picking Israel shows a notice that CDMA there can only receive SMS,
                            // and the notice is removed after 4000 ms. Any earlier timer is
                            // cancelled first so that it cannot remove the new notice early.
                            if ("以色列".equals(country.getCountryName())) {
                                // 弹CDMA不能发短信的toast
                                removeView();
                                createView("以色列CDMA仅能接收短信，请确认当前已连接GSM网络再发送短信");
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    public void run() {
                                        removeView();
                                    }
                                }, 4000L);
                            }
                            localCountryBean2 = (country);
                            // smsRule reads only the destination, so changing the origin normally
                            // leaves the prefix unchanged.
                            smsPrefix = smsRule(localCountryBean2, destCountryBean2);
                            phonePrefix2.setText(smsPrefix);
                            ((TextView) localCountry2.getChildAt(2)).setText(country
                                    .getCountryName());
                            break;

                        // Request code 4 is the SMS tab's destination country.
                        case 4:
                            country = (CountryBean) data.getSerializableExtra("country");
                            destCountryBean2 = (country);
                            smsPrefix = smsRule(localCountryBean2, destCountryBean2);
                            phonePrefix2.setText(smsPrefix);
                            ((TextView) destCountry2.getChildAt(2)).setText(country
                                    .getCountryName());
                            break;

                        // The area picker returns a city name for the label and a zone code that
                        // is kept in areaCode. Later phone-type toggles and handler messages reuse
                        // this stored code.
                        case 5:
                            city = data.getStringExtra("city");
                            areaCode = data.getStringExtra("zoneCode");
                            ULog.d("chenggs", "获取返回区号city：" + city);
                            ULog.d("chenggs", "获取返回区号areaCode：" + areaCode);
                            ((TextView) areacode.getChildAt(2)).setText(city);
                            // The prefix is recomputed with the newly chosen code as is. For
                            // example, with China to China and zone "010" the prefix label becomes
                            // "010".
                            dialPrefix = dialRule(localCountryBean, destCountryBean, areaCode, true);
                            phonePrefix.setText(dialPrefix);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The branches are matched on the clicked view's id, and the ids include views inside the
     * channel, help and embassy dialogs because their builders register this activity too.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_jump_index) {
            // 不做处理
        } else if (v.getId() == R.id.sys_contact) {

            // 调用系统通讯录
            Intent i = new Intent();
            // The system contact picker is opened with request code 0, and case 0 of
            // onActivityResult handles its answer.
            i.setAction(Intent.ACTION_PICK);
            i.setData(ContactsContract.Contacts.CONTENT_URI);
            ((Activity) mContext).startActivityForResult(i, 0);

        } else if (v.getId() == R.id.ll_call_phone) {
            new JumpVisitorLogs(mContext, "01504", "3", "1", null);
            ULog.d("yyf", "R.id.call_phone");
            // Switching to the call tab sets pageNo to 0, swaps in the call frame and keypad
            // group, puts the call icon on the action button, restores the call prefix and brings
            // back the embassy button's remembered visibility. The call_phone branch below does
            // the same.
            pageNo = 0;
            frameInput.setVisibility(View.VISIBLE);
            frameInput2.setVisibility(View.GONE);
            leftGroup.setVisibility(View.VISIBLE);
            rightGroup.setVisibility(View.GONE);
            ((ImageView) dialOrSend.getChildAt(0)).setImageResource(R.drawable.ic_call);
            phonePrefix.setText(dialPrefix);
            topBtn.setVisibility(topIconStatus);
            setSelected(0);

        } else if (v.getId() == R.id.call_phone) {
            new JumpVisitorLogs(mContext, "01504", "3", "1", null);
            ULog.d("yyf", "R.id.call_phone");
            pageNo = 0;
            frameInput.setVisibility(View.VISIBLE);
            frameInput2.setVisibility(View.GONE);
            leftGroup.setVisibility(View.VISIBLE);
            rightGroup.setVisibility(View.GONE);
            ((ImageView) dialOrSend.getChildAt(0)).setImageResource(R.drawable.ic_call);
            phonePrefix.setText(dialPrefix);
            topBtn.setVisibility(topIconStatus);
            setSelected(0);

        } else if (v.getId() == R.id.ll_send_sms) {
            // 点击发短信按钮
            new JumpVisitorLogs(mContext, "01504", "3", "2", null);
            ULog.d("yyf", "R.id.send_sms");
            // Switching to the SMS tab sets pageNo to 1, swaps in the SMS frame and group, and
            // restores the SMS prefix. The embassy button is hidden whatever topIconStatus holds.
            pageNo = 1;
            frameInput.setVisibility(View.GONE);
            frameInput2.setVisibility(View.VISIBLE);
            leftGroup.setVisibility(View.GONE);
            rightGroup.setVisibility(View.VISIBLE);
            ((ImageView) dialOrSend.getChildAt(0)).setImageResource(R.drawable.ic_send_sms);
            phonePrefix2.setText(smsPrefix);
            topBtn.setVisibility(View.GONE);
            setSelected(1);
        } else if (v.getId() == R.id.send_sms) {
            // 点击发短信按钮
            new JumpVisitorLogs(mContext, "01504", "3", "2", null);
            ULog.d("yyf", "R.id.send_sms");
            pageNo = 1;
            frameInput.setVisibility(View.GONE);
            frameInput2.setVisibility(View.VISIBLE);
            leftGroup.setVisibility(View.GONE);
            rightGroup.setVisibility(View.VISIBLE);
            ((ImageView) dialOrSend.getChildAt(0)).setImageResource(R.drawable.ic_send_sms);
            phonePrefix2.setText(smsPrefix);
            topBtn.setVisibility(View.GONE);
            setSelected(1);
        } else if (v.getId() == R.id.one || v.getId() == R.id.two || v.getId() == R.id.three
                || v.getId() == R.id.four || v.getId() == R.id.five || v.getId() == R.id.six
                || v.getId() == R.id.seven || v.getId() == R.id.eight || v.getId() == R.id.nine
                || v.getId() == R.id.zero) {
            if (pageNo == 0) {
                if (v instanceof Button) {
                    // If text is selected, a key press first deletes the selection and then
                    // inserts the digit at the cursor. For example, "1234" with "23" selected and
                    // key 9 pressed gives "194".
                    int start = Selection.getSelectionStart(phoneNumber.getText());
                    int end = Selection.getSelectionEnd(phoneNumber.getText());
                    if(start!=end){
                    	phoneNumber.getText().replace(start, end, "");
                    }
                    int index = Selection.getSelectionEnd(phoneNumber.getText());
                    phoneNumber.getText().insert(index, ((Button) v).getText());
                }
            } else if (pageNo == 1) {
                if (v instanceof Button) {
                    int start = Selection.getSelectionStart(phoneNumber2.getText());
                    int end = Selection.getSelectionEnd(phoneNumber2.getText());
                    if(start!=end){
                    	phoneNumber2.getText().replace(start, end, "");
                    }
                    int index = Selection.getSelectionEnd(phoneNumber2.getText());
                    phoneNumber2.getText().insert(index, ((Button) v).getText());
                }
            }

        } else if (v.getId() == R.id.delete) {
            // With no selection, the character before the cursor is removed, so "123" with the
            // cursor at the end gives "12". With a selection the whole range is removed. Nothing
            // happens with the cursor at position 0 or on an empty field.
            if (pageNo == 0) {
                if (phoneNumber.getText().length() != 0) {
                    int end = Selection.getSelectionEnd(phoneNumber.getText());
                    int start = Selection.getSelectionStart(phoneNumber.getText());
                    if (end > 0) {
                        if (end == start) {
                            phoneNumber.getText().delete(end - 1, end);
                        } else {
                            phoneNumber.getText().delete(start, end);
                        }
                    }
                }
                phoneNumber.getText().toString().trim().length();
            } else if (pageNo == 1) {
                if (phoneNumber2.getText().length() != 0) {
                    int end = Selection.getSelectionEnd(phoneNumber2.getText());
                    int start = Selection.getSelectionStart(phoneNumber2.getText());
                    if (end > 0) {
                        if (end == start) {
                            phoneNumber2.getText().delete(end - 1, end);
                        } else {
                            phoneNumber2.getText().delete(start, end);
                        }
                    }
                }
                phoneNumber2.getText().toString().trim().length();
            }
        } else if (v.getId() == R.id.local_country) // 选择本地国家
        {
            // Each country row opens the same picker with its own request code from 1 to 4, and
            // that code alone tells onActivityResult which bean and label to update. The running
            // activity's name is passed as "sourceurl".
            HGIntent i = new HGIntent(getPackageName(), CountryPickerActivity.class);
            i.putExtra("sourceurl", MonitoringUtil.getRunningActivityName(this));
            startPluginActivityForResult(i, 1);
        } else if (v.getId() == R.id.dest_country) // 选择目的国家
        {
            HGIntent i = new HGIntent(getPackageName(), CountryPickerActivity.class);
            i.putExtra("sourceurl", MonitoringUtil.getRunningActivityName(this));
            startPluginActivityForResult(i, 2);
        } else if (v.getId() == R.id.local_country2) {
            HGIntent i = new HGIntent(getPackageName(), CountryPickerActivity.class);
            i.putExtra("sourceurl", MonitoringUtil.getRunningActivityName(this));
            startPluginActivityForResult(i, 3);
        } else if (v.getId() == R.id.dest_country2) {
            HGIntent i = new HGIntent(getPackageName(), CountryPickerActivity.class);
            i.putExtra("sourceurl", MonitoringUtil.getRunningActivityName(this));
            startPluginActivityForResult(i, 4);
        } else if (v.getId() == R.id.dail_type) {
            // Toggles between mobile (0) and landline (1). Landline shows the area row and adds
            // the stored areaCode, while mobile hides the row and passes "". For example, from
            // China to China with areaCode "010", landline gives the prefix "010" and mobile gives
            // "".
            if (type == 0) {
                type = 1;
                areacode.setVisibility(View.VISIBLE);
                dialPrefix = dialRule(localCountryBean, destCountryBean, areaCode, true);
                phonePrefix.setText(dialPrefix);
                ((ImageView) dailType.getChildAt(0)).setImageResource(R.drawable.ic_dail_type2);
                ((TextView) dailType.getChildAt(2)).setText("固定电话");

            } else {
                type = 0;
                areacode.setVisibility(View.INVISIBLE);
                dialPrefix = dialRule(localCountryBean, destCountryBean, "", true);
                phonePrefix.setText(dialPrefix);
                ((ImageView) dailType.getChildAt(0)).setImageResource(R.drawable.ic_dail_type1);
                ((TextView) dailType.getChildAt(2)).setText("手机");
            }

        } else if (v.getId() == R.id.areacode) {
            // The area picker uses request code 5, which case 5 handles.
            HGIntent i = new HGIntent(getPackageName(), SearchZoneActivity.class);
            i.putExtra("sourceurl", MonitoringUtil.getRunningActivityName(this));
            startPluginActivityForResult(i, 5);
        } else if (v.getId() == R.id.switch_network) {
            // The network switch is handled by handler message 1, which toggles between the C and
            // G dialing styles.
            Message msg = mHandler.obtainMessage(1);
            mHandler.sendMessage(msg);
        } else if (v.getId() == R.id.btn_clear2) {
            // Clearing the SMS field also hides its clear button.
            phoneNumber2.setText("");
            clear2.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.help_btn) {
            new JumpVisitorLogs(mContext, "01504", "3", "3", null);
            // The help button opens the call help dialog or the SMS help dialog, depending on the
            // active tab.
            if (pageNo == 0) {
                if (dailDialog != null)
                    dailDialog.show();
            } else if (pageNo == 1) {
                if (smsDialog != null)
                    smsDialog.show();
            }

        } else if (v.getId() == R.id.c_network) {
            // The two options of the channel dialog send message 0 with "C" or "G" and then close
            // the dialog if it is showing.
            Message msg = mHandler.obtainMessage(0);
            msg.getData().putString("channel", "C");
            mHandler.sendMessage(msg);
            if (cgDialog != null && cgDialog.isShowing()) {
                cgDialog.dismiss();
            }
        } else if (v.getId() == R.id.g_network) {
            Message msg = mHandler.obtainMessage(0);
            msg.getData().putString("channel", "G");
            mHandler.sendMessage(msg);
            if (cgDialog != null && cgDialog.isShowing()) {
                cgDialog.dismiss();
            }
        } else if (v.getId() == R.id.dial_btn) {
            // The number dialled is the prefix label text followed by the typed digits; for
            // example, prefix "0081" and "312345678" give "0081312345678". Blank or all-whitespace
            // input shows a toast saying the number cannot be empty instead. Otherwise the full
            // number goes to ToolsUtil and is also logged.
            if (pageNo == 0) {
                String phoneNum = phoneNumber.getText().toString();
                String number = phonePrefix.getText() + phoneNum;
                if (phoneNum == null || phoneNum.trim().length() == 0) {
                    Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    ToolsUtil.CallPhoneCALL(mContext, number);
                    new JumpVisitorLogs(mContext, "01504", "3", "1", number);
                }

            } else if (pageNo == 1) {
                String phoneNum = phoneNumber2.getText().toString();
                String number = phonePrefix2.getText() + phoneNum;
                if (phoneNum == null || phoneNum.trim().length() == 0) {
                    Toast.makeText(mContext, "电话号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    ToolsUtil.SendSMS(mContext, "", number);
                    new JumpVisitorLogs(mContext, "01504", "3", "2", number);
                }
            }
        } else if (v.getId() == R.id.help) {
            // Both controls of a help dialog close whichever help dialog is showing.
            if (dailDialog != null && dailDialog.isShowing()) {
                dailDialog.dismiss();
            }
            if (smsDialog != null && smsDialog.isShowing()) {
                smsDialog.dismiss();
            }
        } else if (v.getId() == R.id.imgbtn_close) {
            if (dailDialog != null && dailDialog.isShowing()) {
                dailDialog.dismiss();
            }
            if (smsDialog != null && smsDialog.isShowing()) {
                smsDialog.dismiss();
            }
        }else if(v.getId()==R.id.tv_goback){
            this.finish();
        }
    }

    /**
     * Returns a country part followed by an area part. The country part is empty when origin and
     * destination have the same name, or when the origin is the United States ("美国") and the
     * destination is in the northAmericaName array. It is "00" plus the destination code when the
     * origin is China; otherwise it depends on the origin's channel. With viewChange true the
     * method also sets the visibility of the network switch and divider, and with false it only
     * computes.
     */
    private String dialRule(CountryBean local, CountryBean dest, String areaCode, boolean viewChange) {
        String dialRule = "";
        String areaRule = "";
        try {
            if (local.getCountryName().equals(dest.getCountryName())) {
                if (viewChange) {
                    switchNetwork.setVisibility(View.INVISIBLE);
                    line.setVisibility(View.INVISIBLE);
                }
            } else if ("美国".equals(local.getCountryName())
                    && Arrays.asList(getResources().getStringArray(R.array.northAmericaName)).contains(dest.getCountryName())) {
                if (viewChange) {
                    switchNetwork.setVisibility(View.INVISIBLE);
                    line.setVisibility(View.INVISIBLE);
                }
            } else if ("中国".equals(local.getCountryName())) {
                dialRule = "00" + (dest.getCountryCode() == null ? "" : dest.getCountryCode());
            } else {
                // A channel containing "+" (as in the default "C+G") gives "+" plus the
                // destination code, resets currentNetwork to "G" and shows the switch. Exactly "C"
                // gives the access code plus the destination code, so access "00" and destination
                // "86" give "0086". Exactly "G" gives "+" plus the code. Any other channel leaves
                // the country part "".
                String channel = local.getChannel();
                if (channel.contains("+")) {
                    dialRule = "+" + (dest.getCountryCode() == null ? "" : dest.getCountryCode());
                    if (viewChange) {
                        currentNetwork = "G";
                        switchNetwork.setImageResource(R.drawable.g_switch);
                        switchNetwork.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    }
                    // The full-screen notice is shown whenever the stored dailhelper_notice flag
                    // is missing or false, which floatNoticeView itself writes.
                    if (SessionManger.getInstance().get(mContext, "dailhelper_notice") == null
                            || !(Boolean) SessionManger.getInstance().get(mContext,
                            "dailhelper_notice")) {
                        floatNoticeView();
                    }
                } else if ("C".equalsIgnoreCase(channel)) {
                    dialRule = (local.getAccessCode() == null ? "" : local.getAccessCode())
                            + (dest.getCountryCode() == null ? "" : dest.getCountryCode());
                    if (viewChange) {
                        switchNetwork.setVisibility(View.INVISIBLE);
                        line.setVisibility(View.INVISIBLE);
                    }
                } else if ("G".equalsIgnoreCase(channel)) {
                    dialRule = "+" + (dest.getCountryCode() == null ? "" : dest.getCountryCode());
                    if (viewChange) {
                        switchNetwork.setVisibility(View.INVISIBLE);
                        line.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // A null or empty area code adds nothing. An origin with code "86" keeps the area code
            // whole, and any other origin drops its first character. So "010" stays "010" from
            // China but becomes "10" elsewhere, giving for example "+86" + "10" = "+8610". The
            // literal string "null" yields "".
            if (!(areaCode == null) && !"".equals(areaCode)) {
                if (!"86".equals(local.getCountryCode())) {
                    if (!(areaCode == null) && !"null".equals(areaCode)) {
                        areaRule = areaCode.substring(1);
                    } else {
                        areaRule = "";
                    }

                } else {
                    if (!(areaCode == null) && !"null".equals(areaCode)) {
                        areaRule = areaCode;
                    } else {
                        areaRule = "";
                    }

                }
            }
        } catch (Exception e) {
            // On an exception, the country and area parts built so far are still joined and
            // returned.
            e.printStackTrace();
        }

        return dialRule + areaRule;
    }

    /**
     * The origin is not read. Any destination except code "86" gets "00" plus its code, so "81"
     * gives "0081", and a China destination gets "". A null code gives just "00".
     */
    private String smsRule(CountryBean local, CountryBean dest) {
        String smsRule = "";
        if (!"86".equals(dest.getCountryCode())) {
            smsRule = "00" + (dest.getCountryCode() == null ? "" : dest.getCountryCode());
        }
        return smsRule;
    }

    /**
     * The handler is created during field initialisation on the UI thread, so its messages run on
     * the main thread in the order sent. Code 0 sets the origin channel, 1 toggles the network, 2
     * fills in an embassy number and 3 makes the destination the origin.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0 permanently replaces the origin bean's channel with "C" or "G", so
                    // later dialRule calls take the exact-channel branch instead of the "+"
                    // branch.
                    String channel = (String) msg.getData().get("channel");
                    localCountryBean.setChannel(channel);
                    String localZone = areaCode;
                    if (!"86".equals(destCountryBean.getCountryCode())
                            || type == 0) {
                        localZone = "";
                    }
                    dialPrefix = dialRule(localCountryBean, destCountryBean, localZone, true);
                    // Child 1 of the origin row is then rewritten as HTML: a label line, then the
                    // country name in a colour.
                    phonePrefix.setText(dialPrefix);
                    // 选择本地国家的情况下
                    ((TextView) localCountry.getChildAt(1)).setText(Html.fromHtml("位置<br/>"
                            + "<font color=\"#179AA8\">" + localCountryBean.getCountryName()
                            + "</font>"));
                    break;
                case 1:
                    // The network toggles between "G" and "C", and a notice naming the new dialing
                    // style is shown for 900 ms. Any earlier timer is cancelled so it cannot
                    // remove this notice early.
                    if ("G".equalsIgnoreCase(currentNetwork)) {
                        currentNetwork = "C";
                        switchNetwork.setImageResource(R.drawable.c_switch);
                        removeView();
                        createView("切换至CDMA网络拨出方式");
                    } else if ("C".equalsIgnoreCase(currentNetwork)) {
                        currentNetwork = "G";
                        switchNetwork.setImageResource(R.drawable.g_switch);
                        removeView();
                        createView("切换至GSM/WCDMA网络拨出方式");
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            removeView();
                        }
                    }, 900);

                    localZone = areaCode;
                    if (!"86".equals(destCountryBean.getCountryCode())
                            || type == 0) {
                        localZone = "";
                    }
                    // The prefix is computed on a copy of the origin bean whose channel is
                    // currentNetwork, so the stored bean keeps its own channel. viewChange false
                    // keeps the switch on screen. For example, an origin with "C+G" toggled to "C"
                    // gives the access code plus the destination code instead of "+" plus the
                    // code.
                    dialPrefix = dialRule(new CountryBean(localCountryBean.getCountryName(),
                            localCountryBean.getCountryEnName(), localCountryBean.getCountryId(),
                            localCountryBean.getImg(), localCountryBean.getAccessCode(),
                            localCountryBean.getCountryCode(), currentNetwork,
                            localCountryBean.getDelta(), localCountryBean.getIsHot(), localZone),
                            destCountryBean, localZone, false);
                    phonePrefix.setText(dialPrefix);
                    break;
                case 2:
                    // Message 2 marks the number as set by the embassy shortcut, closes the
                    // embassy list if it is open and puts the chosen number into the call field.
                    isTopClick = true;
                    if (embassynumDialog != null && embassynumDialog.isShowing()) {
                        embassynumDialog.dismiss();
                    }
                    String embassyNum = msg.getData().getString("embassynum");
                    phoneNumber.setText(embassyNum);
                    break;
                case 3:
                    // Message 3 makes the destination the same bean object as the origin. The
                    // names then match, so dialRule returns an empty country part and at most the
                    // area part remains. The phone-type and area rows follow the same rules as
                    // onActivityResult case 2.
                    isTopClick = true;
                    phoneNumber.setText("");
                    destCountryBean = localCountryBean;
                    localZone = areaCode;
                    if ("86".equals(destCountryBean.getCountryCode())) {
                        dailType.setVisibility(View.VISIBLE);
                        if (type == 1) {
                            areacode.setVisibility(View.VISIBLE);
                        } else {
                            localZone = "";
                        }
                    } else {
                        dailType.setVisibility(View.INVISIBLE);
                        areacode.setVisibility(View.INVISIBLE);
                        localZone = "";
                    }
                    dialPrefix = dialRule(localCountryBean, destCountryBean, localZone, true);
                    phonePrefix.setText(dialPrefix);
                    ((TextView) destCountry.getChildAt(2)).setText(destCountryBean.getCountryName());
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * The channel-choice dialog's two options register this activity, so their clicks land in
     * onClick's c_network and g_network branches. Width -1 is MATCH_PARENT.
     */
    private Dialog CGNetworkSelectDialog() {
        ViewGroup vg = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.c_g_choice_dialog,
                null);
        cNetwork = (TextView) vg.findViewById(R.id.c_network);
        gNetwork = (TextView) vg.findViewById(R.id.g_network);
        cNetwork.setOnClickListener(this);
        gNetwork.setOnClickListener(this);
        cgDialog = new Dialog(mContext, R.style.Customdialog_theme);
        cgDialog.setContentView(vg, new ViewGroup.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT));
        cgDialog.setCancelable(true);
        return cgDialog;
    }

    /**
     * The call help dialog wires both its help text and its close image to onClick, where either
     * one dismisses it.
     */
    private Dialog dailDialog() {
        ViewGroup vg = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.help_dialog, null);
        TextView help = (TextView) vg.findViewById(R.id.help);
        help.setOnClickListener(this);
        ImageView imgbtn_close = (ImageView) vg.findViewById(R.id.imgbtn_close);
        imgbtn_close.setOnClickListener(this);
        dailDialog = new Dialog(mContext, R.style.Customdialog_theme);
        dailDialog.setContentView(vg, new ViewGroup.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT));
        dailDialog.setCancelable(true);
        return dailDialog;
    }

    /**
     * Uses the same layout as the call help dialog, with the message replaced by the SMS help
     * string.
     */
    private Dialog smsDialog() {
        ViewGroup vg = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.help_dialog, null);
        TextView help = (TextView) vg.findViewById(R.id.help);
        TextView msg = (TextView) vg.findViewById(R.id.msg);
        msg.setText(getResources().getText(R.string.dial_sms_pop_msg));
        help.setOnClickListener(this);
        ImageView imgbtn_close = (ImageView) vg.findViewById(R.id.imgbtn_close);
        imgbtn_close.setOnClickListener(this);
        smsDialog = new Dialog(mContext, R.style.Customdialog_theme);
        smsDialog.setContentView(vg, new ViewGroup.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT));
        smsDialog.setCancelable(true);
        return smsDialog;
    }

    /**
     * The embassy dialog's list is filled only when the embassy button finds several numbers. The
     * adapter there is handed mHandler.
     */
    private Dialog embassynumDialog() {
        ViewGroup vg = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.embassynum_options_dialog, null);
        embassyLv = (ListView) vg.findViewById(R.id.embassylist);
        embassynumDialog = new Dialog(mContext, R.style.Customdialog_theme);
        embassynumDialog.setContentView(vg, new ViewGroup.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT));
        embassynumDialog.setCancelable(true);
        return embassynumDialog;
    }

    /**
     * All four beans carry the same China data (code "86", access code "00", channel "C+G") but
     * are separate objects. So handler message 0 changing the call origin's channel does not touch
     * the SMS beans.
     */
    private void initData() {
        localCountryBean = new CountryBean("中国", "china", "", "", "00", "86", "C+G", "亚洲",
                "1", "");
        destCountryBean = new CountryBean("中国", "china", "", "", "00", "86", "C+G", "亚洲",
                "1", "");
        localCountryBean2 = new CountryBean("中国", "china", "", "", "00", "86", "C+G", "亚洲",
                "1", "");
        destCountryBean2 = new CountryBean("中国", "china", "", "", "00", "86", "C+G", "亚洲",
                "1", "");
    }

    /** ********************************* 切换toast ********************************** */
    private View view;
    /**
     * This overlay state is shared by createView, removeView and floatNoticeView, and each of
     * createView and floatNoticeView reassigns wm and wmParams on every call.
     */
    private WindowManager wm = null;
    private WindowManager.LayoutParams wmParams = null;
    /**
     * Marks that the view from createView is attached, so removeView detaches it only once and
     * does nothing otherwise.
     */
    private boolean viewIsCreate = false;

    /**
     * Inflates the toast layout with the given text and adds it as a centred, wrap-content
     * TYPE_PHONE window. The flags stop the window from taking focus or touches, so the screen
     * underneath keeps working. Callers run removeView first, which keeps at most one such notice
     * attached.
     */
    private void createView(String content) {
        view = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        viewIsCreate = true;
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        wmParams = new WindowManager.LayoutParams();
        // 设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦、不可触摸（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.CENTER;
        wmParams.x = 0;
        wmParams.y = 0;

        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.addView(view, wmParams);
    }

    /**
     * Clears the flag before removing the view, so a second call, such as from a timer after a
     * manual removal, skips the removal.
     */
    private void removeView() {
        if (viewIsCreate) {
            viewIsCreate = false;
            wm.removeView(view);
        }
    }

    /**
     * Adds a full-screen overlay holding the notice text and a checkbox, and a tap anywhere on it
     * removes the overlay. The checkbox's state is stored under dailhelper_notice right away and
     * again on every toggle; dialRule reads that key to decide whether to show the notice again.
     */
    private void floatNoticeView() {
        floatView = LayoutInflater.from(mContext).inflate(R.layout.fragment_dail_helper_float, null);
        notice = (TextView) floatView.findViewById(R.id.notice_text);
        check = (CheckBox) floatView.findViewById(R.id.checked);
        // The notice text is converted by ToDBC and indented with four spaces.
        notice.setText("    " + ToDBC(mContext.getResources().getString(R.string.dialhlep_floatview)));
        floatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wm.removeView(floatView);
            }
        });
        SessionManger.getInstance().put(mContext, "dailhelper_notice", check.isChecked());
        check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SessionManger.getInstance().put(mContext, "dailhelper_notice", isChecked);
            }
        });
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        wm.addView(floatView, wmParams);
    }

    /**
     * Each character 12288 becomes 32, a plain space. Each character strictly between 65280 and
     * 65375 is shifted down by 65248, so 65297 becomes 49 ('1') and 65313 becomes 65 ('A'). All
     * other characters are copied unchanged, and empty input returns an empty string.
     */
    private String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen's class name to MonitoringUtil on each start, and onResume adds a log
        // entry with the same name.
        MonitoringUtil.firstPoint(this, this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
    }

    /**
     * Both tabs and their underlines are first reset to the plain colours, then index 0 highlights
     * the call tab and 1 the SMS tab. Any other value leaves both tabs plain.
     */
    public void setSelected(int what) {
        ll_call_phone.setBackgroundColor(getResources().getColor(R.color.tab_bg));
        ll_send_sms.setBackgroundColor(getResources().getColor(R.color.tab_bg));
        tv_callLine.setBackgroundColor(getResources().getColor(R.color.gray_common_line));
        tv_smsLine.setBackgroundColor(getResources().getColor(R.color.gray_common_line));
        switch (what) {
            case 0:
                ll_call_phone.setBackgroundColor(getResources().getColor(R.color.tab_bg_dark));
                tv_callLine.setBackgroundColor(getResources().getColor(R.color.verticalline_bg));
                break;

            case 1:
                ll_send_sms.setBackgroundColor(getResources().getColor(R.color.tab_bg_dark));
                tv_smsLine.setBackgroundColor(getResources().getColor(R.color.verticalline_bg));
                break;
        }
    }
}
