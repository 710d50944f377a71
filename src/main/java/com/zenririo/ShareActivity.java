/*
 * Lets the user edit and send a text-plus-image post to a microblog platform through the Umeng
 * social SDK. The target platform comes from the launching intent's "shareToCategory" extra. The
 * text box and image preview are pre-filled from the static fields AppContext.shareContent and
 * AppContext.shareImage, which must be set before the screen starts. Tapping the image opens
 * ZoomActivity, and the delete button clears the shared image. The send button posts the message
 * and closes the screen only when the SDK reports code 200.
 */
package com.zenririo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.AppContext;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.youdao.checklist.R;

/**
 * 分享界面
 * 
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	/**
	 * Platform key read from the intent; only "TENCENT" and "SINA" are mapped to a share target in
	 * onClick.
	 */
	private String shareToCategory;
	private Context mContext;
	private Button bt_share_back;// 返回按钮
	private Button bt_share;// 发送按钮
	private ImageView iv_phone;// 要分享的图片
	private Button bt_delete_icon;// 删除图片按钮
	private EditText et_share_content;// 要分享的文本内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initVariblies();
		initView();
		// Must follow initView, which assigns the buttons and image these listeners attach to;
		// called earlier they would still be null.
		registView();

	}

	/**
	 * 
	 * mContext(context) shareToCategory(分享到那里)
	 */
	private void initVariblies() {
		mContext = this;
		// Null when the extra is absent, which then matches neither platform check at send time.
		shareToCategory = getIntent().getStringExtra("shareToCategory");
	}

	/**
	 * 实例化控件
	 */
	private void initView() {
		bt_share_back = (Button) findViewById(R.id.bt_share_back);
		bt_share = (Button) findViewById(R.id.bt_share);
		et_share_content = (EditText) findViewById(R.id.et_share_content);
		String shareMessage = AppContext.shareContent;
		if (shareMessage != null) {
			et_share_content.setText(shareMessage);
			// Puts the cursor after the last character of the pre-filled text so typing appends to
			// it, e.g. "abc" leaves the cursor at 3.
			if(et_share_content.length()>0){
				et_share_content.setSelection(et_share_content.length());
			}
		}
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		bt_delete_icon = (Button) findViewById(R.id.bt_delete_icon);
		// With no shared image, both the preview and its delete button are hidden, so neither zoom
		// nor delete can be tapped.
		if (AppContext.shareImage != null) {
			iv_phone.setImageBitmap(AppContext.shareImage);
		} else {
			iv_phone.setVisibility(View.INVISIBLE);
			bt_delete_icon.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 设置监听
	 */
	private void registView() {
		bt_share_back.setOnClickListener(this);
		bt_share.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		bt_delete_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone:// 进入放大界面
			Intent intent = new Intent(mContext, ZoomActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_delete_icon:// 删除图片
			// Clearing the shared static field also keeps the image out of the post, because the
			// send branch reads AppContext.shareImage again when building the message.
			AppContext.shareImage = null;
			iv_phone.setVisibility(View.INVISIBLE);
			bt_delete_icon.setVisibility(View.INVISIBLE);
			break;
		case R.id.bt_share_back:// 返回
			finish();
			break;
		case R.id.bt_share:// 发送分享信息
			UMSocialService mController = UMServiceFactory.getUMSocialService(
					"图文分享", RequestType.SOCIAL);

			UMShareMsg shareMsg = new UMShareMsg();
			// Leading and trailing spaces are dropped, e.g. "  hi " is sent as "hi".
			shareMsg.text = et_share_content.getText().toString().trim();
			// The image is attached only while it is still set, that is, not removed with the
			// delete button.
			if (AppContext.shareImage != null) {
				UMediaObject mediaObject = new UMImage(mContext,
						AppContext.shareImage);
				shareMsg.setMediaData(mediaObject);
			}
			SHARE_MEDIA share_media = null;
			// 判断分享到那里
			if ("TENCENT".equals(shareToCategory)) {
				share_media = SHARE_MEDIA.TENCENT;
			} else if ("SINA".equals(shareToCategory)) {
				share_media = SHARE_MEDIA.SINA;
			}
			mController.postShare(mContext, share_media, shareMsg,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
							Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
									.show();
						}

						// Success (code 200) logs a per-platform analytics event, hides the
						// keyboard and closes the screen; any other code only shows a toast and
						// leaves the screen open for another try.
						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							// 统计分享成功次数
							if (eCode == 200) {
								// 如果腾讯分享成功，统计到腾讯
								if (platform == SHARE_MEDIA.TENCENT) {
									MobclickAgent.onEvent(mContext,
											"SHARE_TO_TENCENT_SUCCESS");
								}
								// 新浪微博
								else if (platform == SHARE_MEDIA.SINA) {
									MobclickAgent.onEvent(mContext,
											"SHARE_TO_SINA_SUCCESS");
								}
								Toast.makeText(mContext, "分享成功.",
										Toast.LENGTH_SHORT).show();
								// Hidden before finish so the soft keyboard does not stay on
								// screen after the activity closes.
								dismissKeyBoard();
								finish();
							} else {
								// Only -101 gets an explanation; any other failing code shows just
								// its number, e.g. "[-1] ".
								String eMsg = "";
								if (eCode == -101) {
									eMsg = "没有授权";
								}
								Toast.makeText(mContext,
										"分享失败[" + eCode + "] " + eMsg,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void dismissKeyBoard() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocusVeiw = getCurrentFocus();
		// No view may hold focus, in which case there is no window token to hide the keyboard from
		// and nothing is done.
		if (currentFocusVeiw != null) {
			imm.hideSoftInputFromWindow(currentFocusVeiw.getWindowToken(), 0);
		}
	}

}
