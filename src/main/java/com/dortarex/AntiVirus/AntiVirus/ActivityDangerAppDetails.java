/*
 * Shows one risky app's details, which are loaded from ScanDatabase by the package name passed in
 * the intent extras. A risk level and image are chosen from the stored danger value, and one text
 * row is shown for each flagged behaviour. The IsDelete extra decides whether the delete and trust
 * buttons are enabled and whether the trust button offers to remove trust. The button clicks and
 * the details toggle are handled by listener objects that are given this activity. The database is
 * opened in onCreate and closed in onDestroy.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.ScanDatabase;

public class ActivityDangerAppDetails extends Activity {

	ScanDatabase virusDatabase;//数据库接口
	
	private DangerAppInfo dangerItem = null;
	private TextView appNameView;//软件名称
	private TextView levelView;//风险等级
	TextView detailsView;//查看详情
	private TextView fakeSystemView;//伪系统权限
	private TextView autoRunView;//开机自启
	private TextView runInBackgroundView;//后台运行
	private TextView abnormalTrafficView;//流量异常
	private TextView bluetoothView;//使用蓝牙
	private TextView sdCardView;//读写SD卡
	private TextView internetView;//联网和发送短信
	private TextView gpsView;//访问GPS定位信息
	private TextView smsView;//读取短信
	private TextView contactsView;//读取联系人
	private TextView callLogView;//读取通话记录
	private TextView cameraView;//无故使用摄像头
	private TextView microphoneView;//无故使用麦克风
	private ImageView riskImageView;
	LinearLayout actionLayout;//处理区域
	private Button deleteButton;//立即删除卸载
    Button safeButton;//放心使用
	private Button cancelButton;//取消
	
	/**
	 * 0 when the extra is missing; 1 disables both action buttons; 2 marks the app as already
	 * trusted.
	 */
	private int isDelete;
	String pkgName;
	int rowId;
	int detailsExpanded;//0为隐藏详情，否则显示详情
	//是否信任软件，1为已信任
	int trusted;
	String fileName;
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The custom title must be requested before setContentView, and the title layout can only
        // be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.log_danger_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);//背景色为白色
        
        ImageView imgLogo = (ImageView)findViewById(R.id.imgLogo);
        imgLogo.setVisibility(ImageView.GONE);
        
        TextView txtMobiShield = (TextView)findViewById(R.id.txtMobiShield);
        txtMobiShield.setVisibility(TextView.GONE);
        
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setVisibility(TextView.VISIBLE);
        txtTitle.setText(getString(R.string.DANGER_APP_DETAILS));
        
        appNameView = (TextView)findViewById(R.id.textDangerAppName);//软件名称
        levelView = (TextView)findViewById(R.id.textDangerAppLevel);//风险等级
        detailsView = (TextView)findViewById(R.id.textViewDetails);//查看详情
        fakeSystemView = (TextView)findViewById(R.id.textFakeSystem);//伪系统权限
        autoRunView = (TextView)findViewById(R.id.textAutoRun);//开机自启
        runInBackgroundView = (TextView)findViewById(R.id.textRunBackground);//后台运行
        abnormalTrafficView = (TextView)findViewById(R.id.textAbnormalTraffic);//流量异常
        bluetoothView = (TextView)findViewById(R.id.textUseBluetooth);//使用蓝牙
        sdCardView = (TextView)findViewById(R.id.textUseSDCard);//读写SD卡
        internetView = (TextView)findViewById(R.id.textUseInternet);//联网和发送短信
        gpsView = (TextView)findViewById(R.id.textUseGPS);//访问GPS定位信息
        smsView = (TextView)findViewById(R.id.textReadSMS);//读取短信
        contactsView = (TextView)findViewById(R.id.textReadContacts);//读取联系人
        callLogView = (TextView)findViewById(R.id.textReadCalllog);//读取通话记录
        cameraView = (TextView)findViewById(R.id.textUseCamera);//无故使用摄像头
        microphoneView = (TextView)findViewById(R.id.textUseMicrophone);//无故使用麦克风
        riskImageView = (ImageView)findViewById(R.id.imgRiskLevel);//风险等级图片
        actionLayout = (LinearLayout)findViewById(R.id.layoutAppAction);//处理区域
        deleteButton = (Button)findViewById(R.id.btnDelete);//立即删除卸载
        safeButton = (Button)findViewById(R.id.btnSafe);//放心使用
        cancelButton = (Button)findViewById(R.id.btnCancel);//取消
        
        // Every launch starts with the details collapsed and the app marked as untrusted, unless
        // IsDelete is 2.
        detailsExpanded = 0;
        trusted = 0;
        // The three buttons each get their own listener instance, and each listener is given this
        // activity.
        detailsView.setOnClickListener(new DangerDetailsToggleListener(this));
        deleteButton.setOnClickListener(new DangerAppDetailsClickListener(this));
        safeButton.setOnClickListener(new DangerAppDetailsClickListener(this));
        cancelButton.setOnClickListener(new DangerAppDetailsClickListener(this));
        
        virusDatabase = new ScanDatabase(this);
		virusDatabase.open();
		
		// Without extras, pkgName stays null, isDelete stays 0 and dangerItem stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			pkgName = bundle.getString("PkgName");
			isDelete = bundle.getInt("IsDelete");
			rowId = bundle.getInt("RowID");
			fileName = bundle.getString("FileName");
			if (pkgName != null && !pkgName.equals("")){
				dangerItem = virusDatabase.getDangerAppInfo(pkgName);
			}
		}
		// Checked separately from the 2 case below; any other value leaves both buttons in their
		// layout state.
		if (1 == isDelete){
			deleteButton.setEnabled(false);
			safeButton.setEnabled(false);
		}
		if (2 == isDelete){
			safeButton.setText(R.string.REMOVE_TRUST_SOFTWARE);
			trusted = 1;
		}
        // When no record was found, every view keeps the state it has in the layout.
        if (dangerItem != null){
        	appNameView.setText(dangerItem.getAppName());//软件名称
        	int level = dangerItem.getDangerValue();//风险等级
        	// Thresholds: above 110 is serious, 81 to 110 is high, 61 to 80 is middle, and the
        	// rest is low; for example, 95 shows high with risklevel3.
        	if (level > 110){
				levelView.setText(R.string.DANGER_APP_LEVEL_SERIOUS);
				riskImageView.setImageResource(R.drawable.risklevel4);
			}
			else if (level > 80){
				levelView.setText(R.string.DANGER_APP_LEVEL_HIGH);
				riskImageView.setImageResource(R.drawable.risklevel3);
			}
			else if (level > 60){
				levelView.setText(R.string.DANGER_APP_LEVEL_MIDDLE);
				riskImageView.setImageResource(R.drawable.risklevel2);
			}
			else{
				levelView.setText(R.string.DANGER_APP_LEVEL_LOW);
				riskImageView.setImageResource(R.drawable.risklevel1);
			}
        	//查看详情
        	if (detailsExpanded == 0){
        		// detailsExpanded was just set to 0, so this branch runs and the action area
        		// starts hidden.
        		detailsView.setText(R.string.DANGER_APP_CLICK_TO_VIEW_DETAILS);
        		actionLayout.setVisibility(LinearLayout.GONE);
        	}
        	else{
        		detailsView.setText(R.string.DANGER_APP_CLICK_TO_HIDE);
        		actionLayout.setVisibility(LinearLayout.VISIBLE);
        	}
        	// Inverted test: this row shows when the value is 0, while most rows below show on a
        	// non-zero value.
        	if (dangerItem.getNameLegal() == 0){//伪系统权限
        		fakeSystemView.setVisibility(TextView.VISIBLE);//应用将顶替系统程序或系统权限文件
        	}
        	else{
        		fakeSystemView.setVisibility(TextView.GONE);
        	}
        	
        	if (dangerItem.getAutoRun() == 0){//开机自启
        		autoRunView.setVisibility(TextView.GONE);
        	}
        	else{
        		autoRunView.setVisibility(TextView.VISIBLE);
        	}
        	
        	// Also inverted: the background-run row shows when the shortcut value is 0.
        	if (dangerItem.getHasShortcut() == 0){//后台运行
        		runInBackgroundView.setVisibility(TextView.VISIBLE);
        	}
        	else{
        		runInBackgroundView.setVisibility(TextView.GONE);
        	}
        	
        	if (dangerItem.getTrafficAbnormal() == 0){//流量异常
        		abnormalTrafficView.setVisibility(TextView.GONE);
        	}
        	else{
        		abnormalTrafficView.setVisibility(TextView.VISIBLE);
        	}
        	
        	if (dangerItem.getBluetooth() == 0){//使用蓝牙
        		bluetoothView.setVisibility(TextView.GONE);
        	}
        	else{
        		bluetoothView.setVisibility(TextView.VISIBLE);
        	}
        	
        	if (dangerItem.getSdCard() == 0){//读写SD卡
        		sdCardView.setVisibility(TextView.GONE);
        	}
        	else{
        		sdCardView.setVisibility(TextView.VISIBLE);
        	}
        	
        	if (dangerItem.getInternet() == 0){//联网和发送短信
        		internetView.setVisibility(TextView.GONE);
        	}
        	else{
        		internetView.setVisibility(TextView.VISIBLE);
        	}
        	
        	if (dangerItem.getGps() == 0){//访问GPS定位信息
        		gpsView.setVisibility(TextView.GONE);
        	}
        	else{
        		gpsView.setVisibility(TextView.VISIBLE);
        	}
        	
        	if (dangerItem.getSms() == 0){//读取短信
        		smsView.setVisibility(TextView.GONE);
        	}
        	else{
        		smsView.setVisibility(TextView.VISIBLE);
        	}
        	
        	if (dangerItem.getContacts() == 0){//读取通讯录联系人
        		contactsView.setVisibility(TextView.GONE);
        	}
        	else{
        		contactsView.setVisibility(TextView.VISIBLE);
        	}
        	
        	if (dangerItem.getCallLog() == 0){//读取通话记录
        		callLogView.setVisibility(TextView.GONE);
        	}
        	else{
        		callLogView.setVisibility(TextView.VISIBLE);
        	}
        	
        	if (dangerItem.getCamera() == 0){//无故使用摄像头
        		cameraView.setVisibility(TextView.GONE);
        	}
        	else{
        		cameraView.setVisibility(TextView.VISIBLE);
        	}
        	
        	if (dangerItem.getMicrophone() == 0){//无故使用麦克风
        		microphoneView.setVisibility(TextView.GONE);
        	}
        	else{
        		microphoneView.setVisibility(TextView.VISIBLE);
        	}
        }
		
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Matches the open in onCreate.
    	virusDatabase.close();
    }
}
