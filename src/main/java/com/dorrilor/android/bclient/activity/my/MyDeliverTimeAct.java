/*
 * Edits the store's delivery time ranges and sends them to the server. initView reads the cached
 * store info, getTimes parses its send_time text into timeBeans, and presentData builds one row
 * per bean. The add and delete dialogs change timeBeans and then call presentData, so the list is
 * the only state and the rows are redrawn from it. save joins the list back into the same
 * "start,end;start,end" text and posts it as delivery_hours with request type 1700. onSuccess
 * closes the screen when that request returns code "0".
 */
package com.dorrilor.android.bclient.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrilor.android.bclient.R;
import com.dorrilor.android.bclient.activity.base.BaseActivity;
import com.dorrilor.android.bclient.application.BApplication;
import com.dorrilor.android.bclient.bean.TimeBean;
import com.dorrilor.android.bclient.bean.UserBean;
import com.dorrilor.android.bclient.bean.my.StoreInfo;
import com.dorrilor.android.bclient.constant.Constant;
import com.dorrilor.android.bclient.network.GetParamsUtill;
import com.dorrilor.android.bclient.network.NetWorkUtill;
import com.dorrilor.android.bclient.utill.ACache;
import com.dorrilor.android.bclient.utill.BusinessUtil;
import com.dorrilor.android.bclient.utill.SharedPreferenceUtill;
import com.dorrilor.android.bclient.view.MyTimePicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyDeliverTimeAct extends BaseActivity {

    public static final String LOG_TAG="DiliTimeAct";

    /**
     * Ranges in display and upload order; each bean holds its start and end as text, such as
     * "09:00" and "21:00".
     */
    List<TimeBean> timeBeans;
    private LinearLayout timeContainer;
    private Button addBtn;

    private NetWorkUtill networkUtill;



    //获取传过来的配送时间
    public void getTimes(String timesStr) {
        // Clears the list first, so a second call replaces the entries instead of appending to
        // them.
        timeBeans.clear();

        Constant.reservedB(LOG_TAG, "timeStr", timesStr);
        // Expects "start,end" pairs joined by ';', so "09:00,12:00;14:00,21:00" gives two beans.
        // An empty input still yields one empty piece. Splitting that piece by ',' gives a single
        // element, so split[1] throws, the catch skips it, and the list stays empty.
        String[] splitTimes = timesStr.split(";");
        //可能遇到的问题是格式会不对
        for (int i = 0;i<splitTimes.length;i++){
            String time = splitTimes[i];
            Constant.reservedB(LOG_TAG,"time",time);
            TimeBean timeBean = new TimeBean();
            // A piece without a comma throws on split[1] and is dropped without notice; anything
            // after a second comma is ignored.
            try {
                String[] split = time.split(",");
                timeBean.setStart(split[0]);
                timeBean.setEnd(split[1]);
                Constant.reservedB(LOG_TAG, "timeBean", timeBean.toString());
                timeBeans.add(timeBean);
            }catch(Exception e){

            }
        }
    }

    @Override
    public void initArgs() {
        super.initArgs();
        timeBeans = new ArrayList<TimeBean>();
        networkUtill = new NetWorkUtill();

    }

    @Override
    public void initView() {
        super.initView();
        timeContainer = (LinearLayout)findViewById(R.id.time_container);
        ((TextView) findViewById(R.id.top_bar_title_tv)).setText("送货时间");

        ImageView back = (ImageView)findViewById(R.id.top_bar_left_iv);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.backicon);
        back.setOnClickListener(this);

        addBtn = (Button)findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);

        Button save = (Button)findViewById(R.id.top_bar_right_btn);
        save.setVisibility(View.VISIBLE);
        save.setText("保存");
        save.setOnClickListener(this);

        //获取传过来的配送时间（格式很重要）
        StoreInfo storeinfo = (StoreInfo)ACache.get(BApplication.getContext()).getAsObject("storeinfo");
        String timesStr = "";
        if(storeinfo != null){
            timesStr = storeinfo.getSend_time();
        }else{
            showToast("网络错误");
        }
        //将传过来的配送时间在界面控件上展现
        this.getTimes(timesStr);
        this.presentData();

        this.showToast("请合理设置配送时间，已保证商品能按时送达");
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()){
            case R.id.top_bar_left_iv:
                this.myFinish();
                break;
            case R.id.add_btn://点击添加按钮
                showAddDialog();

                break;
            case R.id.top_bar_right_btn://右上角保存按钮
                this.save();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_delivertime);
        initArgs();
        initView();
    }

    @Override
    public void onFail(String result) {
        super.onFail(result);
        // Hides the progress dialog that save showed before sending the request.
        progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int type, String code, String msg, Object data) {
        super.onSuccess(type, code, msg, data);
        progressDialog.dismiss();
        // 1700 is the request type that save passes to requestObject, so only that reply is
        // handled here.
        if(type== 1700){
            // On code "0", any returned user data replaces the locally saved user info before the
            // screen closes; any other code shows the server message and keeps the screen open.
            if(code.equals("0")){
                UserBean userBean = (UserBean)data;
                this.showToast("提交成功");
                if(userBean != null)
                SharedPreferenceUtill.getInstance(MyDeliverTimeAct.this).saveUserInfoTolocal(userBean);
                this.myFinish();
            }else{
                this.showToast(msg);
                return;
            }
        }
    }


    //为布局设置显示时间
    public void presentData(){
        // Rows are rebuilt from scratch on every call, so they always mirror timeBeans.
        timeContainer.removeAllViews();
        if(timeBeans.size() == 0){
            return;
        }
        for (final TimeBean data : timeBeans) {
            View itemView = LayoutInflater.from(MyDeliverTimeAct.this).inflate(R.layout.listitem_totime,null,false);
            ((TextView)itemView.findViewById(R.id.time)).setText(data.getStart()+"~"+data.getEnd());
            // The tag carries the bean, so showDeleteDialog knows which entry to remove.
            itemView.setTag(data);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(v);
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });

            timeContainer.addView(itemView);
        }
    }


    //点击保存按钮触发事件，将时间封装后发送给服务器
    public void save(){
        // With an empty list, result stays "", so saving sends an empty delivery_hours value.
        String result = "";
        StringBuffer resultBuffer = new StringBuffer();
        if(timeBeans.size() != 0){

            for (TimeBean timeBean : timeBeans) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(timeBean.getStart())
                        .append(",")
                        .append(timeBean.getEnd()).append(";");
                resultBuffer.append(stringBuffer.toString());
            }
            // Each pair ends in ';', so the last character is dropped. For example, 09:00-12:00
            // and 14:00-21:00 build "09:00,12:00;14:00,21:00;" and send "09:00,12:00;14:00,21:00".
            result = resultBuffer.substring(0, resultBuffer.length()-1);
        }

        this.progressDialog.show();
        GetParamsUtill getParamsUtill = new GetParamsUtill();
        getParamsUtill.addParam("delivery_hours",result);
        Constant.reservedB(LOG_TAG,"将要上传的营业时间",result);

        networkUtill.requestObject(getParamsUtill.getParams(),this,1700,new Constant().storeUpdateUrl,"更改商户信息返回结果",UserBean.class);

    }

    /**
     * Kept as fields so the OK listener reads the pickers of the dialog that is open; each call to
     * showAddDialog replaces them.
     */
    MyTimePicker startTimePiker;
    MyTimePicker endTimePiker;
    //添加时间段对话框
    public void showAddDialog(){
        final View view = LayoutInflater.from(MyDeliverTimeAct.this).inflate(R.layout.dialog_deliver_time, null, false);
        startTimePiker = (MyTimePicker) view.findViewById(R.id.timePiker1);
        endTimePiker = (MyTimePicker) view.findViewById(R.id.timePiker2);

        // Blocks focus on the pickers' inner fields.
        startTimePiker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        endTimePiker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        // A new range starts as 09:00 to 21:00, shown in 24-hour view.
        startTimePiker.setCurrentHour(9);
        startTimePiker.setCurrentMinute(0);
        endTimePiker.setCurrentHour(21);
        endTimePiker.setCurrentMinute(0);
        startTimePiker.setIs24HourView(true);
        endTimePiker.setIs24HourView(true);

        globalDialogBuilder.setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        int startHour = startTimePiker.getCurrentHour();
                        int startMinute = startTimePiker.getCurrentMinute();
                        int endHour = endTimePiker.getCurrentHour();
                        int endMinute = endTimePiker.getCurrentMinute();

                        // A range that BusinessUtil rejects against the business hours is refused
                        // with a toast, and nothing is added.
                        if(!BusinessUtil.checkDeliveryTime(MyDeliverTimeAct.this,startHour,startMinute,endHour,endMinute)){
                            MyDeliverTimeAct.this.showToast("送货时间段必须在营业时间范围内");
                            return ;
                        }
                        // Pads each number to two digits, so hour 9 and minute 5 become "09:05",
                        // the same form the parser and save use.
                        DecimalFormat df = new DecimalFormat("00");

                        String startTime = df.format(startHour) + ":" + df.format(startMinute);
                        String endTime = df.format(endHour) + ":" + df.format(endMinute);

                        TimeBean timeBean = new TimeBean();
                        timeBean.setEnd(endTime);
                        timeBean.setStart(startTime);

                        // The range is kept locally only; nothing reaches the server until save.
                        timeBeans.add(timeBean);
                        presentData();

                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }


    public void showDeleteDialog(final View view){
        final TimeBean timeBean = (TimeBean)view.getTag();

        final AlertDialog.Builder builder = new AlertDialog.Builder(MyDeliverTimeAct.this,AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("删除提示")
                .setMessage("确定删除该时间段吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // List.remove drops the first entry equal to the tagged bean, and then the
                        // rows are redrawn.
                        timeBeans.remove(timeBean);
                        presentData();
                    }
                })
                .setNegativeButton("取消",null)
                .create()
                .show();

    }



}
